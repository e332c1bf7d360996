// Stand-in for Minecraft's BufferBuilder: keeps each finished vertex instead of drawing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class class_287 implements class_4588 {

    /** A finished vertex: its position transformed by the pose, and its ARGB colour. */
    public record Vertex(Vector3f position, int color) {}

    public final List<Vertex> vertices = new ArrayList<>();

    private final Vector3f position = new Vector3f();
    private int color;

    public class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
        pose.transformPosition(x, y, z, position);
        return this;
    }

    public class_4588 method_1336(int r, int g, int b, int a) {
        color = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    public class_4588 method_22913(float u, float v) { return this; }

    public class_4588 method_22922(int overlay) { return this; }

    public class_4588 method_22916(int light) { return this; }

    public class_4588 method_23763(Matrix3f normal, float x, float y, float z) { return this; }

    public void method_1344() { vertices.add(new Vertex(new Vector3f(position), color)); }
}
