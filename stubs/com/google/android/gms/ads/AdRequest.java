// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (old API; not
// served by any registry here). The stand-in's ads do not depend on the request.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	public static final class Builder {
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean tag) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
