// Replacement for the Slick texture type the code imports (Slick2D on Maven Central has other
// package names and needs LWJGL 2): an image that can be bound for drawing.
package org.newdawn.slick.opengl.texture;

public interface Texture {
    /** Binds to GL_TEXTURE_2D; texture coordinates 0..1 cover the whole image. */
    void bind();

    /** Frees the GL texture; binding again uploads it anew. */
    void release();

    int getImageWidth();

    int getImageHeight();
}
