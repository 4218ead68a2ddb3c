// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (old API; not
// served by any registry here). It only carries what the builder was given.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	final boolean childDirected;
	final Bundle networkExtras;

	AdRequest(Builder builder) {
		childDirected = builder.childDirected;
		networkExtras = builder.networkExtras;
	}

	public static final class Builder {
		boolean childDirected;
		Bundle networkExtras;

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras = extras;
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean tag) {
			childDirected = tag;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
