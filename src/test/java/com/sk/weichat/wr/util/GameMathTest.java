/*
 * Checks GameMath with JUnit: rectangle overlap in bRectWithRect and hit2, the shorter signed turn
 * in rotaCha, an offset turned and added to a point in relativePosition, and a file read back by
 * readJavaFile.
 */
package com.sk.weichat.wr.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class GameMathTest {
    @Test
    public void rectanglesHitOnlyWhenTheyOverlap() {
        // the second rectangle's size comes before its position
        assertFalse(GameMath.bRectWithRect(0f, 0f, 10f, 10f, 5f, 5f, 100f, 100f));
        // The second rectangle here is 20 by 20 at (5, 5), so it covers the first one from (5, 5)
        // to (10, 10).
        assertTrue(GameMath.bRectWithRect(0f, 0f, 10f, 10f, 20f, 20f, 5f, 5f));
        assertFalse(GameMath.bRectWithRect(0, 0, 10, 10, 5, 5, 100, 100));
        assertTrue(GameMath.bRectWithRect(50, 50, 10, 10, 20, 20, 45, 45));
        assertFalse(GameMath.hit2(0f, 0f, 10f, 10f, 5f, 5f, 30f, 30f));
        assertTrue(GameMath.hit2(20f, 20f, 10f, 10f, 5f, 5f, 30f, 30f));
    }

    @Test
    public void rotaChaTakesTheShorterTurn() {
        // From 10 to 350 the short way is 20 degrees backwards, not 340 forwards.
        assertEquals(-20f, GameMath.rotaCha(10f, 350f), 0.001f);
        assertEquals(20f, GameMath.rotaCha(350f, 10f), 0.001f);
        assertEquals(30f, GameMath.rotaCha(10f, 40f), 0.001f);
        // 370 is 10 plus a full turn, so no turn is needed.
        assertEquals(0f, GameMath.rotaCha(10f, 370f), 0.001f);
    }

    @Test
    public void relativePositionKeepsTheOffsetOnScreen() {
        // (0, -10) is above the origin on the y-down screen; turned by 90 it points right
        assertArrayEquals(new float[]{5f, -5f}, GameMath.relativePosition(5f, 5f, 0f, 0f, -10f), 0.001f);
        assertArrayEquals(new float[]{10f, 0f}, GameMath.relativePosition(0f, 0f, 90f, 0f, -10f), 0.001f);
    }

    @Test
    public void readJavaFileReturnsTheFileContent() throws Exception {
        File f = File.createTempFile("game", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "a\nb".getBytes("UTF-8"));
        // The file has no final newline, yet the expected text ends with one, so every line read
        // back is followed by \n, the last one included.
        assertEquals("a\nb\n", GameMath.readJavaFile(f.getPath()));
    }
}
