/*
 * Runs GPUImage's pass-through vertex shader with a fragment shader the caller supplies, and feeds
 * that shader extra bitmap textures. Callers register drawables with addInputTexture before
 * GPUImage initialises the filter. onInit then turns them into GL textures and sampler locations,
 * onDrawArraysPre binds them before each draw, and onDestroy deletes them. textures and samplers
 * are parallel arrays indexed in the order the drawables were added.
 */
package titan.love.waterfall.frames.filter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * GPUImage filter whose fragment shader reads lookup maps after the source image. Each drawable
 * added becomes, in the order added, the texture of inputImageTexture2, 3 and so on.
 */
public class IFImageFilter extends GPUImageFilter {

    private final Context context;
    private final List<Integer> inputResources = new ArrayList<>();
    /**
     * These start empty, so onDrawArraysPre and onDestroy do nothing before onInit has run.
     */
    private int[] textures = new int[0];
    private int[] samplers = new int[0];

    public IFImageFilter(Context context, String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.context = context;
    }

    /**
     * Takes effect only if called before onInit, since onInit is where the list is read.
     */
    public void addInputTexture(int resId) {
        inputResources.add(resId);
    }

    /** Runs on GPUImage's GL thread once the program is linked: loads each map as a texture. */
    @Override
    public void onInit() {
        super.onInit();
        textures = new int[inputResources.size()];
        samplers = new int[inputResources.size()];
        for (int i = 0; i < textures.length; i++) {
            // For example, the first map, i = 0, binds uniform inputImageTexture2 to texture unit
            // 3.
            samplers[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            textures[i] = OpenGlUtils.loadTexture(
                    BitmapFactory.decodeResource(context.getResources(), inputResources.get(i)),
                    OpenGlUtils.NO_TEXTURE, true);
        }
    }

    /** Texture unit 0 holds the source image, so the maps take units 3 onwards. */
    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(samplers[i], 3 + i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(textures.length, textures, 0);
        // Emptied after deletion, so a later draw binds nothing and a second onDestroy deletes
        // nothing.
        textures = new int[0];
    }
}
