package com.example.jjhome.network.entity;

/**
 * A device's answer to the resolution query: the resolution its stream plays at.
 */
public class MyVideoDPI {
    private final Result result = new Result();

    public Result getResult() {
        return result;
    }

    public static class Result {
        /** "高清" (high), "标清" (standard) or "流畅" (smooth). */
        public String resolution;
    }
}
