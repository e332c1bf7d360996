// Stand-in for Minecraft's PoseStack: a stack of JOML pose and normal matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class class_4587 {

    /** Stand-in for PoseStack.Pose: method_23761 the pose, method_23762 the normal matrix. */
    public record class_4665(Matrix4f method_23761, Matrix3f method_23762) {}

    private final Deque<class_4665> stack = new ArrayDeque<>(List.of(new class_4665(new Matrix4f(), new Matrix3f())));

    public class_4665 method_23760() { return stack.peek(); }

    public void method_22903() {
        stack.push(new class_4665(new Matrix4f(stack.peek().method_23761()), new Matrix3f(stack.peek().method_23762())));
    }

    public void method_22909() { stack.pop(); }

    public void method_22904(double x, double y, double z) {
        stack.peek().method_23761().translate((float) x, (float) y, (float) z);
    }

    /**
     * Pose only; Minecraft's PoseStack also scales the normal matrix.
     */
    public void method_22905(float x, float y, float z) { stack.peek().method_23761().scale(x, y, z); }
}
