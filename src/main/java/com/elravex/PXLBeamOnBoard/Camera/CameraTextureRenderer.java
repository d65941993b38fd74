/*
 * Draws a camera frame held in an external OES texture as a full-screen quad, then blends a
 * translucent green quad over a rotated rectangle given in pixels. The constructor builds the
 * buffers, picks texture coordinates through setRotation and links two GL programs.
 * computeVertices turns a center, size and angle into overlay corners, and draw paints the camera
 * quad followed by that overlay. The static rotation field written by setRotation chooses the
 * viewport shape in draw and is shared by every instance. As with any GLES20 use, each method that
 * issues GL calls needs a GL context current on the calling thread.
 */
package com.elravex.PXLBeamOnBoard.Camera;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CameraTextureRenderer {

	private final int programId;
	private final int overlayProgramId;
	/**
	 * Overlay corners in normalized device coordinates, eight floats in fan order; they stay all
	 * zero until computeVertices runs, so before that the overlay collapses to a single point.
	 */
	private FloatBuffer vertexBuffer;
	/**
	 * Camera texture coordinates, replaced by each setRotation call.
	 */
	private FloatBuffer textureCoords;
	private FloatBuffer overlayColor;
	private int textureId;
	/**
	 * Pixel size from the constructor; draw derives the viewport from it and both vertex setters
	 * divide by it, so a zero gives infinite or NaN coordinates.
	 */
	private int width;
	private int height;
	/**
	 * Read by setRotation and computeVertices to choose a coordinate set.
	 */
	private boolean mirrored;
	/**
	 * Full-screen quad ordered top-left, top-right, bottom-left, bottom-right, the order
	 * GL_TRIANGLE_STRIP needs to cover the rectangle with two triangles.
	 */
	private static final float[] vertexCoords = new float[] {
			-1f, 1f,
			1f, 1f,
			-1f, -1f,
			1f, -1f
	};
	// Surface.ROTATION_90 when the viewport is landscape, Surface.ROTATION_0 when portrait
	private static int rotation = -1;

    public CameraTextureRenderer(int textureId, int width, int height, boolean mirrored, int orientation, int cameraID) {
    	float[] vertexTransform = new float[] {
    			0, 0,
    			0, 0,
    			0, 0,
    			0, 0
    	};

    	// A direct buffer in native byte order is needed because GL reads client-side vertex
    	// arrays from native memory; each float takes 4 bytes.
    	ByteBuffer byteParam = ByteBuffer.allocateDirect(vertexTransform.length * 4);
    	byteParam.order(ByteOrder.nativeOrder());
    	vertexBuffer = byteParam.asFloatBuffer();
    	vertexBuffer.put(vertexTransform);
    	vertexBuffer.position(0);

        this.textureId = textureId;
        this.width = width;
        this.height = height;
        // mirrored has to be stored before the setRotation call below, which reads it.
        this.mirrored = mirrored;

        // OVERLAY
        float[] RGBA = new float[]{
                0,
                1,
                0,
                0.3f
        };

		ByteBuffer bbParam = ByteBuffer.allocateDirect(RGBA.length * 4);
        bbParam.order(ByteOrder.nativeOrder());
        overlayColor = bbParam.asFloatBuffer();
        overlayColor.put(RGBA);
        overlayColor.position(0);

		ByteBuffer byteOverlayCoords = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        byteOverlayCoords.order(ByteOrder.nativeOrder());
		fullVertexBuffer = byteOverlayCoords.asFloatBuffer();
		fullVertexBuffer.put(vertexCoords);
		fullVertexBuffer.position(0);
		// OVERLAY

        setRotation(orientation, cameraID);

        String vertexShaderCode = "attribute vec4 position;" +
                                  "attribute vec2 inputTextureCoordinate;" +
                                  "varying vec2 textureCoordinate;" +
                                  "void main()" +
                                  "{"+
                                  "gl_Position = position;"+
                                  "textureCoordinate = inputTextureCoordinate;" +
                                  "}";


        // The extension directive must sit on its own line ahead of the samplerExternalOES
        // declaration, which is why this line ends in a newline.
        String fragmentShaderCode = "#extension GL_OES_EGL_image_external : require\n"+
                                    "precision mediump float;"+
                                    "varying vec2 textureCoordinate;                            \n"+
                                    "uniform samplerExternalOES s_texture;               \n"+
                                    "void main() {" +
                                    "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" +
                                    "}" ;

        int vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);
        
        // Deleting after linking only flags the shader; GL frees it once it is detached or its
        // program is deleted, so the linked program keeps working. The check skips the 0 that
        // glCreateShader returns on failure.
        if (vertexShaderId > 0) {
        	GLES20.glDeleteShader(vertexShaderId);
        }
        
        if (fragmentShaderId > 0) {
        	GLES20.glDeleteShader(fragmentShaderId);
        }

        // OVERLAY
		String oVertextShaderCode = "attribute vec4 a_position;" +
				"void main()" +
				"{" +
				"gl_Position = a_position;" +
				"}";

		String oFragmentShaderCode = "precision mediump float;" +
				"uniform vec4 vColor;" +
				"void main()" +
				"{" +
				"gl_FragColor = vColor;" +
				"}";

		int oVertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, oVertextShaderCode);
		int oFragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, oFragmentShaderCode);

		overlayProgramId = GLES20.glCreateProgram();
		GLES20.glAttachShader(overlayProgramId, oVertexShaderId);
		GLES20.glAttachShader(overlayProgramId, oFragmentShaderId);
		GLES20.glLinkProgram(overlayProgramId);
    }

    /**
     * Creates, loads and compiles a shader of the given type and returns its handle.
     */
    private static int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

	// OVERLAY
    private void drawOverlay(FloatBuffer coords)
	{
		GLES20.glUseProgram(overlayProgramId);

		// With this blend function each covered pixel becomes 0.3 times the green plus 0.7 times
		// what is beneath, so a pure red camera pixel ends up as (0.7, 0.3, 0).
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		int hPosition = GLES20.glGetAttribLocation(overlayProgramId, "a_position");
		GLES20.glEnableVertexAttribArray(hPosition);

		// Prepare the quad coordinate data
		int vertexStride = 2 * 4; // 2 floats of 4 bytes per vertex
		GLES20.glVertexAttribPointer(hPosition, 2, GLES20.GL_FLOAT,
				false, vertexStride, coords);

		// Set the translucent overlay color
		int hColor = GLES20.glGetUniformLocation(overlayProgramId, "vColor");
		// Uploads the four RGBA floats from overlayColor, green at 0.3 alpha.
		GLES20.glUniform4fv(hColor, 1, overlayColor);

		// Draw the quad
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

		// Disable vertex array
		GLES20.glDisableVertexAttribArray(hPosition);
	}

	/**
	 * Maps pixel corners to normalized device coordinates, flipping y because pixel rows grow
	 * downward. With width 1080 and height 1920, pixel (540, 0) becomes (0, 1), the top center.
	 */
	private void setVertexCoords(int[] coords) {
    	float[] transform = new float[]{
                ((float)coords[0] / (float)this.width) * 2f - 1f, ((float)coords[1] / (float)this.height) * -2f + 1f,
    			((float)coords[2] / (float)this.width) * 2f - 1f, ((float)coords[3] / (float)this.height) * -2f + 1f,
    			((float)coords[4] / (float)this.width) * 2f - 1f, ((float)coords[5] / (float)this.height) * -2f + 1f,
    			((float)coords[6] / (float)this.width) * 2f - 1f, ((float)coords[7] / (float)this.height) * -2f + 1f
    	};

    	ByteBuffer byteParam = ByteBuffer.allocateDirect(transform.length * 4);
    	byteParam.order(ByteOrder.nativeOrder());
    	vertexBuffer = byteParam.asFloatBuffer();
    	vertexBuffer.put(transform);
    	vertexBuffer.position(0);
    }

    /**
     * Same mapping as setVertexCoords but with both axes negated, a point reflection through the
     * center: pixel (0, 0) becomes (1, -1) instead of (-1, 1).
     */
    private void setMirroredVertexCoords(int[] coords) {
    	float[] transform = new float[]{
                ((float)coords[0] / (float)this.width) * -2f + 1f, ((float)coords[1] / (float)this.height) * 2f - 1f,
    			((float)coords[2] / (float)this.width) * -2f + 1f, ((float)coords[3] / (float)this.height) * 2f - 1f,
    			((float)coords[4] / (float)this.width) * -2f + 1f, ((float)coords[5] / (float)this.height) * 2f - 1f,
    			((float)coords[6] / (float)this.width) * -2f + 1f, ((float)coords[7] / (float)this.height) * 2f - 1f
    	};
    	
    	ByteBuffer byteParam = ByteBuffer.allocateDirect(transform.length * 4);
    	byteParam.order(ByteOrder.nativeOrder());
    	vertexBuffer = byteParam.asFloatBuffer();
    	vertexBuffer.put(transform);
    	vertexBuffer.position(0);
    }

    public void draw() {
        int width = this.width;
        int height = this.height;

        // First forces portrait shape. Example: 1920 by 1080 becomes width 1080, height 1920, and
        // under ROTATION_90 the second swap turns it back into 1920 by 1080.
        if (width > height) {
        	int tmp = height;
        	height = width;
        	width = tmp;
        }

        if (rotation == Surface.ROTATION_90) {
        	int tmp = height;
        	height = width;
        	width = tmp;
        	GLES20.glViewport(0, 0, width, height);
        } else {
        	GLES20.glViewport(0, 0, width, height);
        }

        // Clears to fully transparent black before drawing.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(programId);

        // The s_texture sampler uniform is never set, so it keeps its default of 0 and samples
        // from unit 0, which this call selects.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        int positionParam = GLES20.glGetAttribLocation(programId, "position");
        GLES20.glEnableVertexAttribArray(positionParam);
        // Stride 8 is two floats per vertex; positions always fill the screen, and only
        // textureCoords changes with orientation.
        GLES20.glVertexAttribPointer(positionParam, 2, GLES20.GL_FLOAT, false, 8, CameraTextureRenderer.this.fullVertexBuffer);

        int texParam = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(texParam);
        GLES20.glVertexAttribPointer(texParam, 2, GLES20.GL_FLOAT, false, 8, CameraTextureRenderer.this.textureCoords);

        GLES20.glGetAttribLocation(programId, "s_texture");

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// Drawn after the camera quad so the blend mixes the green with the camera image.
		drawOverlay(this.vertexBuffer);

    }

	/**
	 * Full-screen quad positions for the camera pass, filled in the constructor.
	 */
	private FloatBuffer fullVertexBuffer;
    /**
     * Chooses texture coordinates from the display rotation, mirrored and, for ROTATION_0 only,
     * cameraId; it also sets the static rotation used by draw to ROTATION_90 for 90 and 270 and
     * ROTATION_0 for 0 and 180.
     */
    public void setRotation(int orientation, int cameraId) {
    	float[] texturePortrait = { 0f, 0f,
    			1f, 0f,
    			0f, 1f,
    			1f, 1f
    	};

    	float[] textureLandRight = { 0f, 1f,
    			0f, 0f,
    			1f, 1f,
    			1f, 0f
    	};

    	float[] textureLandLeft = { 0f, 0f,
    			0f, 1f,
    			1f, 0f,
    			1f, 1f
    	};

    	float[] textureLandRightMirrored = { 1f, 1f,
    			1f, 0f,
    			0f, 1f,
    			0f, 0f
    	};

    	float[] textureLandLeftMirrored = { 1f, 1f,
    			0f, 1f,
    			1f, 0f,
    			0f, 0f
    	};

    	// allocateDirect zero-fills, so for an orientation that hits the default branch every
    	// coordinate stays 0, and rotation keeps its previous value.
    	ByteBuffer byteTexture = ByteBuffer.allocateDirect(textureLandRight.length * 4);
    	byteTexture.order(ByteOrder.nativeOrder());
    	this.textureCoords = byteTexture.asFloatBuffer();

    	switch (orientation) {
    	case Surface.ROTATION_90:
    		rotation = Surface.ROTATION_90;
        	if (mirrored) {
        		this.textureCoords.put(textureLandLeftMirrored);
        	} else {
        		this.textureCoords.put(texturePortrait);
        	}
    		break;
    	case Surface.ROTATION_270:
    		rotation = Surface.ROTATION_90;
        	if (mirrored) {
        		this.textureCoords.put(texturePortrait);
        	} else {
        		this.textureCoords.put(textureLandLeftMirrored);
        	}
    		break;
    	case Surface.ROTATION_180:
    		rotation = Surface.ROTATION_0;
        	if (mirrored) {
        		this.textureCoords.put(textureLandLeft);
        	} else {
        		this.textureCoords.put(textureLandRightMirrored);
        	}
    		break;
    	case Surface.ROTATION_0:
    		rotation = Surface.ROTATION_0;
        	// camera id 0 is the back-facing camera
        	if (mirrored) {
        		if (cameraId == 0) {
        			this.textureCoords.put(textureLandRightMirrored);
        		} else {
        			this.textureCoords.put(textureLandLeft);
        		}
        	} else {
        		if (cameraId == 0) {
        			this.textureCoords.put(textureLandRight);
        		} else {
        			this.textureCoords.put(textureLandRightMirrored);
        		}
        	}
    		break;
    	default:
    		break;
    	}

    	// Rewinds so GL reads from the first coordinate.
    	this.textureCoords.position(0);
    }

    /**
     * Rotates a vw by vh rectangle centered on pixel (w, h) by angle degrees and stores its
     * corners as overlay vertices. Example at angle 0 with center (540, 960), vw 200 and vh 100:
     * corners (440, 1010), (640, 1010), (640, 910), (440, 910), a loop around the edge.
     */
    public void computeVertices(int w, int h, int vw, int vh, double angle) {
    	int[] result = new int[8];
        int cx = w;
        int cy = h;
    	int crookedCodeWidth = vw;
    	int crookedCodeHeight = vh;
        // This local holds the angle in degrees and hides the static rotation field inside this
        // method.
        double rotation = angle;
        double pi = Math.PI;
        
        // vw/2 and vh/2 use integer division, so an odd size loses half a pixel (vw 101 gives 50);
        // the cast to int then truncates each coordinate toward zero.
        result[0] = (int) (((Math.cos(pi * rotation / 180)) * (-crookedCodeWidth/2) - (Math.sin(pi * rotation / 180)) * (crookedCodeHeight/2) + cx));
		result[1] = (int) ((Math.sin(pi*rotation/180)*(-crookedCodeWidth/2) + (Math.cos(pi*rotation/180)) * (crookedCodeHeight/2) + cy));

		result[2] = (int) ((Math.cos(pi*rotation/180)) * (crookedCodeWidth/2) -  (Math.sin(pi*rotation/180)) * (crookedCodeHeight/2) + cx);
		result[3] = (int) ((Math.sin(pi*rotation/180)) * (crookedCodeWidth/2) + (Math.cos(pi*rotation/180)) * (crookedCodeHeight/2) + cy );

		result[4] = (int) ((Math.cos(pi*rotation/180)) * (crookedCodeWidth/2) - (Math.sin(pi*rotation/180)) * (-crookedCodeHeight/2) + cx);
		result[5] = (int) ((Math.sin(pi*rotation/180)) * (crookedCodeWidth/2) + (Math.cos(pi*rotation/180)) * (-crookedCodeHeight/2) + cy);

		result[6] = (int) ((Math.cos(pi*rotation/180)) * (-crookedCodeWidth/2) - (Math.sin(pi*rotation/180)) * (-crookedCodeHeight/2) + cx);
		result[7] = (int) ((Math.sin(pi*rotation/180)) * (-crookedCodeWidth/2) + (Math.cos(pi*rotation/180)) * (-crookedCodeHeight/2) + cy);

    	// Normalization divides by this.width and this.height, not by w and h, which only place
    	// the center.
    	if (!mirrored) {
    		setVertexCoords(result);
    	} else {
    		setMirroredVertexCoords(result);
    	}
    }
}
