/*
 * Loads GLSL shader pairs from asset paths, compiles and links them into GL programs, and tracks
 * the bound program and texture so that repeated binds are skipped. loadPrograms must run first.
 * It builds the default program, then fills a table in which any pair that fails to compile or
 * link points at the default, and finally binds the default. Compiled shaders are cached by path,
 * so pairs that share a file reuse one shader object. Before compiling, @{...} placeholders are
 * replaced by pixel values taken from the view size, and a program's attribute and uniform
 * locations are pushed to GLView each time it becomes bound.
 */
package mobi.teldebex.gamelib.atlas;

import static android.opengl.GLES20.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.util.Logger2;

public class ShaderProgram {
	
	private static ShaderProgram[] programs;
	private static int defaultIndex;
	/**
	 * Index last passed to glUseProgram; -1 means none, so the next useProgram always binds.
	 */
	private static int boundIndex = -1; 
	
	/**
	 * Both caches map a full path, extension included, to a compiled shader id; only successful
	 * compiles are stored.
	 */
	private static final HashMap vertexShaderCache = new HashMap();
	private static final HashMap fragmentShaderCache = new HashMap();
	
	static final float[] viewProjMatrix = new float[16];
	
	protected static int attribPosition;
	protected static int attribTexCoord;
	protected static int attribColor;
	protected static int uniformUseTex;
	protected static int uniformMvp;
	protected static int uniformTime; // uniform float uTime
	protected static int uniformParam1; // uniform float ufParam1
	protected static int uniformParam2; // uniform float ufParam2 
	protected static int attribVertId; 	// attribute float aVertId
	protected static int attribVec2XY;	// attribute vec2 aVec2XY
	
	private static boolean linearFilter = false;
	
	protected static final float[] transformMatrix = new float[16];
	
	/**
	 * Holds 0, 1, 2, 3, one id per quad corner, for the aVertId attribute.
	 */
	protected static final FloatBuffer vertIdBuffer = ByteBuffer.allocateDirect(4*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	static {
		for (int i=0; i<4; i++) vertIdBuffer.put(i);
		vertIdBuffer.position(0);
	}
	
	protected static final float[] translateMatrix = new float[16];
	
	protected static float timeValue = 0f;
	protected static float param1Value = 0f;
	protected static float param2Value = 0f;
	
	protected static final FloatBuffer vec2Buffer = ByteBuffer.allocateDirect(4*8).order(ByteOrder.nativeOrder()).asFloatBuffer();
	
	
	public static void setViewProjMatrix(float[] matrix){
		// Copies matrix.length elements, so an array longer than 16 throws and a shorter one
		// leaves the tail of the previous matrix.
		System.arraycopy(matrix, 0, viewProjMatrix, 0, matrix.length);
		GLView.ProgramInitMatrixVP(matrix);
	}

	public static void setTime(float time){
		GLView.ProgramSetTime(time);
	}
	
	public static void setParam1(float p){
		GLView.ProgramSetParam1(p);
	}
	
	public static void setParam2(float p){
		GLView.ProgramSetParam2(p);
	}
	
	public static void setVertexesTrans(float[] verts){
		GLView.ProgramSetVertexesTrans(verts);
	}
	
	public static void applyProgram(ShaderProgram program){
		GLView.ProgramInitShadersProgram(
				program.posLocation, program.texCoordLocation, program.colorLocation,
				program.useTexLocation, program.mvpLocation, program.timeLocation,
				program.param1Location, program.param2Location, program.vertIdLocation, program.vec2Location);
	}
	
	public static void resetBoundTexture(){
		// Clears both GLView's and this class's record, so the next bindTexture issues
		// glBindTexture even for the same id.
		GLView.ProgramResetLastBindedTextureID();
		lastTextureId = -1;
	}
	
	private static int lastTextureId = -1;
	
	protected static void bindTexture(int textureId){
		// A repeated id skips the bind. Filter parameters are reapplied on every real bind because
		// GL stores them per texture object.
		if (lastTextureId != textureId){
			glBindTexture(GL_TEXTURE_2D, TextureAtlasManager.getAtlasTexture(textureId));
			if (linearFilter){
				glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
				glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
			}
			else {
				glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
				glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
			}
			lastTextureId = textureId;
		}
	}
	
	public final static void loadPrograms(String shaderFolder, String[][] shaderPairs, int defaultProgram){
		final int count = shaderPairs.length;
		programs = new ShaderProgram[count];
		defaultIndex = defaultProgram;
		boundIndex = -1;
		vertexShaderCache.clear();
		fragmentShaderCache.clear();
		// The default pair is built before the loop so that failed pairs have something to fall
		// back on, and its failure stops loading with PlaceException(4, 0). It is linked again at
		// its own index in the loop, reusing the cached shaders.
		ShaderProgram defaultProg = createProgram(shaderFolder + shaderPairs[defaultProgram][0], shaderFolder + shaderPairs[defaultProgram][1]);
		if (defaultProg == null) throw new PlaceException(4, 0);
		for (int i=0; i<count; i++){
			// A pair that links but lacks aPos, aColor or uMxVP throws from the constructor
			// instead of falling back.
			ShaderProgram p = createProgram(shaderFolder + shaderPairs[i][0], shaderFolder + shaderPairs[i][1]);
			if (p == null) {
				// fall back to the default program
				programs[i] = defaultProg;
			}
			else { 
				programs[i] = p;
			}
		}
		// boundIndex was reset above, so this always binds the default and pushes its locations.
		useProgram(defaultIndex);
	}
	public final static void useProgram(int index){
		if (boundIndex != index){
			ShaderProgram p = programs[index];
			glUseProgram(p.programId);
			boundIndex = index;
			applyProgram(p);
		}
	}
	public final static void useDefaultProgram(){ 
		useProgram(defaultIndex); 
	}
	private static ShaderProgram createProgram(String pathVSH, String pathFSH){
		ShaderProgram shaderProgram = null;
		int programId = 0;
		
		// The fragment shader is loaded only after the vertex shader succeeds; any negative code
		// from loadShader gives a null result.
		int vert = loadShader(true, pathVSH);
		if (vert > 0) {
			int frag = loadShader(false, pathFSH);
			if (frag > 0) {
				programId = glCreateProgram();
				if (programId != 0) {
					glAttachShader(programId, vert);
					glAttachShader(programId, frag);
					glLinkProgram(programId);
					
					int[] linked = new int[1];
			        glGetProgramiv(programId, GL_LINK_STATUS, linked, 0);
			        // On link failure the program is deleted and programId becomes -1, which the
			        // check below turns into null; the shaders stay cached.
			        if (linked[0] != GL_TRUE) {
			        	Logger2.error("ProgramGL", "Could not link program: ");
			        	Logger2.error("ProgramGL", glGetProgramInfoLog(programId));
			        	glDeleteProgram(programId);
			        	programId = -1;
			        }
				}
				if (programId > 0) shaderProgram = new ShaderProgram(programId);
			}
		}
		return shaderProgram;
	}
	
	// returns the shader id, or -2 (file missing), -3 (bad source) or -4 (compile failed)
	private static int loadShader(boolean isVertexShader, String shaderPath) {
		int shaderType = isVertexShader ? GL_VERTEX_SHADER : GL_FRAGMENT_SHADER;
		
		shaderPath = shaderPath + (isVertexShader ? ".vert" : ".frag");
		
		int shader = -1;
		boolean shaderFound = (isVertexShader ? vertexShaderCache : fragmentShaderCache).containsKey(shaderPath);
		if (shaderFound){
			shader =((Integer)(isVertexShader ? vertexShaderCache : fragmentShaderCache).get(shaderPath));
		}
		else {
			byte[] bytes = GameUtils.loadBytes(shaderPath, 0);
			if (bytes == null){
				shader = -2;
			}
			else {
				String shaderSrc = "";
				try { shaderSrc = new String(bytes); } catch (Exception e) {
					shader = -3;
					return shader;
				} 
				shader = compileShader(shaderType, shaderSrc, shaderPath);
				// A failed compile becomes -4 and is not cached, so a later request for the same
				// path compiles again.
				if (shader == 0) { 
					shader = -4;
				}
				else (isVertexShader ? vertexShaderCache : fragmentShaderCache).put(shaderPath, shader);
			}
		}
		return shader;
	}
	
	private static int compileShader(int shaderType, String shaderSource, String filename) {
		String source = shaderSource;
		float w = GLView.viewWidth;
		float h = GLView.viewHeight;
		// w is the longer view side and h the shorter, so %MAX and %MIN ignore orientation, while
		// %W and %H use the actual width and height.
		if (w < h){ w = GLView.viewHeight; h = GLView.viewWidth; }
		// replace every @{<number><unit>} placeholder with its value in pixels
		int pos = -2;
		while (true) {
			pos = source.indexOf("@{", pos+2);
			if (pos == -1) break;
			int pos2 = source.indexOf("}", pos+2);
			// A missing closing brace throws PlaceException(4, 1), an unlisted unit throws
			// PlaceException(4, 2), and a bad number makes parseFloat throw NumberFormatException.
			if (pos2 == -1) throw new PlaceException(4, 1);
			String pattern = source.substring(pos, pos2+1);
			String value = source.substring(pos+2, pos2);
			value = value.toUpperCase().trim();
			String numeric = "";
			float mult = 1;
			// Example on a 1080x1920 view: w is 1920 and h is 1080, so @{50%MIN} gives mult 10.8
			// and numeric 50, which is 540 before rounding; @{10%W} gives 108.
			if (value.endsWith("MM")) {
				mult = GameUtils.dpToPx(1f);
				numeric = value.substring(0, value.length() - 2);
			}
			else if (value.endsWith("PX")) {
				numeric = value.substring(0, value.length() - 2);
				mult = 1;
			}
			else if (value.endsWith("%MAX")) {
				mult = w / 100;
				numeric = value.substring(0, value.length() - 4);
			}
			else if (value.endsWith("%MIN")) {
				mult = h / 100;
				numeric = value.substring(0, value.length() - 4);
			}
			else if (value.endsWith("%W")) {
				mult = GLView.viewWidth / 100f;
				numeric = value.substring(0, value.length() - 2);
			}
			else if (value.endsWith("%H")) {
				mult = GLView.viewHeight / 100f;
				numeric = value.substring(0, value.length() - 2);
			}
			else throw new PlaceException(4, 2,
					"InShad vrt= " + shaderType + ": " + 
					"val='" + value + "' || par='" + pattern + "' || " +
					"all='" + source + "'");
			float tmp = Float.parseFloat(numeric.trim());
			tmp = mult * tmp;
			tmp = GameUtils.roundFloat(tmp, 2);
			// replace swaps every copy of the same placeholder at once; the search resumes past
			// pos, and the inserted number holds no @{.
			source = source.replace(pattern, "" + tmp);
		}
		int shader = glCreateShader(shaderType);
		if (shader != 0) {
			glShaderSource(shader, source);
			glCompileShader(shader);
			int[] compiled = new int[1];
			glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0);
			// On failure the info log is written, the shader is deleted, and 0 is returned, which
			// loadShader maps to -4.
			if (compiled[0] == 0) {
				Logger2.error("ProgramGL", "N'Comp Shader type: " + shaderType + ": \'" + filename + "'");
				Logger2.error("ProgramGL", glGetShaderInfoLog(shader));				
				glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	private final int programId;
	final int posLocation;
	final int texCoordLocation;
	final int useTexLocation;
	final int colorLocation;
	final int mvpLocation;
	final int timeLocation;
	final int param1Location;
	final int param2Location;
	final int vertIdLocation;
	final int vec2Location;
	
	private ShaderProgram(int programId) {
		this.programId = programId;
		
		// aPos, aColor and uMxVP are required and throw RuntimeException when absent; the other
		// locations stay -1 if the program lacks them.
		posLocation = glGetAttribLocation(this.programId, "aPos");
		if (posLocation == -1) throw new RuntimeException("Could not get attrib location for aPos");
		texCoordLocation = glGetAttribLocation(this.programId, "aTexCoord");
		useTexLocation = glGetUniformLocation(this.programId, "useTex");
		colorLocation = glGetAttribLocation(this.programId, "aColor");
		if (colorLocation == -1) throw new RuntimeException("Could not get attrib location for aColor");
		mvpLocation = glGetUniformLocation(this.programId, "uMxVP");
		if (mvpLocation == -1) throw new RuntimeException("Could not get attrib location for uMxVP");
		timeLocation = glGetUniformLocation(this.programId, "uTime");
		param1Location = glGetUniformLocation(this.programId, "ufParam1");
		param2Location = glGetUniformLocation(this.programId, "ufParam2");
		
		vertIdLocation = glGetAttribLocation(this.programId, "aVertId");
		vec2Location = glGetAttribLocation(this.programId, "aVec2XY");
		
	}
	
	
	
}
