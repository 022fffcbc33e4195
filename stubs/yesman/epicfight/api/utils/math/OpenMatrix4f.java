// Stand-in for Epic Fight's OpenMatrix4f, on JOML.
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * This extends JOML's Matrix4f; Epic Fight's is its own matrix class.
 */
public class OpenMatrix4f extends Matrix4f {

    public OpenMatrix4f(Matrix4fc matrix) {
        super(matrix);
    }
}
