package mobi.teldebex.gamelib.GUI;

import com.google.gson.annotations.SerializedName;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.ads.PlaceException;

/**
 * Filled by Gson from the JSON keys. Each [a,b] array is an interval that checkParams reorders to
 * [min, max].
 */
class PSParams {
	Integer maxParts;
	// emit period; [int,int]
	private int [] emPeriodTime;	
	// num of particles to emit
	Integer emitNumParts;
	// emission active time; [int,int]
	private int[] emitActiveTime;
	// start emission; [int,int]
	private int [] emStartTime;
					
	// [int,int]
	int[] pLiveTime;
	
	// [float,float]
	float [] pLinSpeedS;
	// [float,float]
	// not used by the particles
	private float [] pLinSpeedDmp;
	// [float,float]; degrees
	float [] pLinSpeedAngle_Deg;
	// [float,float]; degrees
	float [] pRotAngleS_Deg;
	// [float,float]; deg per msec
	float [] pRotSpeed_DegMSec;
	// [float,float]
	float [] pScaleS;
	// [float,float]
	float [] pScaleE;
	
	// !! COLOR PARAMS !! //
	// [int,int]
	int [] pColAlphaS;	
	// [int,int]
	int [] pColHueS;
	// [int,int]
	@SerializedName("pColSatS")
	int [] pColSatS;
	// [int,int]
	int [] pColLgtS;
	
	// [int,int]
	int [] pColAlphaE;
	// [int,int]
	int [] pColHueE;
	// [int,int]
	int [] pColSatE;
	// [int,int]
	int [] pColLgtE;
	
	// rotation direction:
	// 0 - random sign, otherwise the sign of the rotation speed
	int pRotDir;
	float[] emZoneRectWH;
	float[] emZoneRadius;
	float gravForce;
	float gravAngle;
	int emZoneType;
	
	// for each new particle, we randomly select an index
	int[] sprsList;	
	// if TRUE, selects flip randomly
	boolean sprFlipH;
	boolean sprFlipV;
	
	int blendType;
	
	/**
	 * maxParts, sprsList and pLiveTime are required and are checked before anything is changed.
	 */
	public void checkParams () {
		// check required params to be set
		if (maxParts == null)
			throw new PlaceException(9, 2);
		if (sprsList == null)
			throw new PlaceException(9, 3);
		if (pLiveTime == null)
			throw new PlaceException(9, 4);

		// check optional params to be set
		
		// if null, set to pScaleS params
		if (pScaleE == null) pScaleE = pScaleS;
		
		// A missing end value shares the start array itself, and ParticlesNew detects "no change"
		// by that shared reference.
		if (pColAlphaE == null) pColAlphaE = pColAlphaS;
		if (pColHueE == null) pColHueE = pColHueS;
		if (pColSatE == null) pColSatE = pColSatS;
		if (pColLgtE == null) pColLgtE = pColLgtS;
		// rotate angles by 90 degrees
		gravAngle += 90;
		pLinSpeedAngle_Deg[0] += 90;
		pLinSpeedAngle_Deg[1] += 90;
		
		// check data ready to be used
		checkInterval_I(emStartTime);
		// Null intervals are skipped. Others must have length 2 and are swapped in place into
		// ascending order, e.g. [5,2] becomes [2,5].
		checkInterval_I(emPeriodTime);
		checkInterval_I(emitActiveTime);
		checkInterval_I(pLiveTime);			
		
		checkInterval_F(pLinSpeedS);
		checkInterval_F(pLinSpeedAngle_Deg);
		checkInterval_F(pLinSpeedDmp);
		
		checkInterval_F(pRotAngleS_Deg);
		checkInterval_F(pRotSpeed_DegMSec);
		
		checkInterval_F(pScaleS);		
		checkInterval_F(pScaleE);
		
		checkInterval_I(pColAlphaS);
		checkInterval_I(pColAlphaE);
		checkInterval_I(pColHueS);
		checkInterval_I(pColHueE);
		checkInterval_I(pColSatS);
		checkInterval_I(pColSatE);
		checkInterval_I(pColLgtS);
		checkInterval_I(pColLgtE);
		
		// An absent emitNumParts means no limit on emitted particles.
		if (emitNumParts == null)
			emitNumParts = Integer.MAX_VALUE;
	}
	
	private void checkInterval_I(int [] array) {
		if (array != null) {
			if (array.length != 2)
				throw new PlaceException(9, 5);
			else {
				if (array[1] < array[0]) {
					int temp = array[1];
					array[1] = array[0];
					array[0] = temp;
				}
			}
		}
	}

	private void checkInterval_F(float [] array) {
		if (array != null) {
			if (array.length != 2)
				throw new PlaceException(9, 6);
			else {
				if (array[1] < array[0]) {
					float temp = array[1];
					array[1] = array[0];
					array[0] = temp;
				}
			}
		}
	}

	// get random value in specifed interval 
	public int getIntervalRND_I(int [] interval) {		
		// interval must be a non-null pair with min first.
		int result;
		
		// start and end are equal, so just return value
		// and don't call expensive Random utility methods
		if (interval[0] == interval[1])
			result = interval[0];
		else {
			final float r = GLView.random.nextFloat();
			// The result is truncated toward zero and lies in [min, max), reaching max only when
			// both ends are equal. On [0,10], r = 0.95 gives 9.
			result = (int) (interval[0] + r * (interval[1] - interval[0]));
		}
		
		return result;
	}
	
	public float getIntervalRND_F(float [] interval) {		
		float result;
		
		// start and end are equal, so just return value
		// and don't call expensive Random utility methods
		if (interval[0] == interval[1])
			result = interval[0];
		else {
			final float r = GLView.random.nextFloat();
			// The result lies in [min, max).
			result = interval[0] + r * (interval[1] - interval[0]);
		}
		
		return result;
	}
}
