package com.sk.weichat.wr.util;

import java.util.Random;

public class GameRandom {
    private static final Random RANDOM = new Random();

    /**
     * @return a random int in [0, n)
     */
    public static int result(int n) {
        return RANDOM.nextInt(n);
    }
}
