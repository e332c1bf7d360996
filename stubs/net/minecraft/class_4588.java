// Stand-in for Minecraft's VertexConsumer: the vertex calls that the mod makes.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface class_4588 {

    class_4588 method_22918(Matrix4f pose, float x, float y, float z);

    class_4588 method_1336(int r, int g, int b, int a);

    class_4588 method_22913(float u, float v);

    class_4588 method_22922(int overlay);

    class_4588 method_22916(int light);

    class_4588 method_23763(Matrix3f normal, float x, float y, float z);

    void method_1344();
}
