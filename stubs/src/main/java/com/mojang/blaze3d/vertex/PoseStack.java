// Stand-in for Mojang's PoseStack: a stack of x/y translations (z is only drawing order and is dropped).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<int[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new int[2]);
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        poses.peek()[0] += (int) x;
        poses.peek()[1] += (int) y;
    }

    public int[] translation() {
        return poses.peek();
    }
}
