/*
 * Static 2D helpers for a game on a y-down screen: angle conversion and folding, headings between
 * points, hit tests for circles, sectors, rectangles and line segments, and small time and file
 * utilities. getAngel gives headings in degrees counterclockwise, with 0 to the right and 90
 * toward smaller y. isInSector, isOnRight, relativePosition and getRad build on it. Hudu, Jiaodu
 * and setRota fold angles into [0, 360) by adding a multiple of 360 before %, which holds only for
 * inputs above that offset. Every member is static, and no call depends on another having run
 * first.
 */
package com.sk.weichat.wr.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GameMath {
    public static final float[] atanValue = new float[0];
    public static final float PI = 3.1415927f;
    public static final int MAX_INT = Integer.MAX_VALUE;

    /**
     * Folds degrees into [0, 360) and then converts to radians: -90 becomes 270 and then 3π/2.
     * Adding 1080 keeps the % operand positive only for inputs above -1080; lower ones come out
     * negative.
     */
    public static final float Hudu(float degrees) {
        return (((degrees + 1080.0f) % 360.0f) * PI) / 180.0f;
    }

    /**
     * (x, y) is the origin, angle is in degrees. y is subtracted so the
     * angle runs counterclockwise on a y-down screen: angle 90, distance 10 from (0, 0) gives
     * about (0, -10).
     */
    public static float[] getAngelPoint(float x, float y, float angle, float distance) {
        float rad = Hudu(angle);
        return new float[] { (float)(x + (distance * Math.cos(rad))), (float)(y - (distance * Math.sin(rad))) };
    }

    /**
     * Same heading as getAngel, returned in radians within [0, 2π).
     */
    public static float getRad(float x1, float y1, float x2, float y2) {
        return Hudu(getAngel(x1, y1, x2, y2));
    }

    /**
     * Screen-space angle in radians, in (-π, π]. The acos of the x component over the distance
     * gives the size, and the sign is negative when the target has smaller y. (0, 0) to (0, 10)
     * gives π/2, and to (0, -10) gives -π/2. Coincident points return 0 before the division by a
     * zero length.
     */
    public static float getRad2(float x1, float y1, float x2, float y2) {
        if (x1 == x2 && y1 == y2) {
            return 0.0f;
        }
        float dx = x2 - x1;
        float dy = y1 - y2;
        float rad = (float) Math.acos(dx / (float) Math.sqrt(Math.pow(dx, 2.0d) + Math.pow(dy, 2.0d)));
        return y2 < y1 ? -rad : rad;
    }

    /**
     * Degrees in [0, 360), with y flipped so smaller screen y is up. (0, 0) to (10, 0) gives 0, to
     * (0, -10) gives 90, to (-10, 0) gives 180, and to (0, 10) gives 270. Coincident points give
     * 0.
     */
    public static float getAngel(float x1, float y1, float x2, float y2) {
        if (x1 == x2 && y1 == y2) {
            return 0.0f;
        }
        return getA(y1 - y2, -(x1 - x2));
    }

    /**
     * atan2 returns (-180, 180] degrees, and adding 1080 before % maps that into [0, 360), so -90
     * becomes 270. The y == 0 branch answers the x-axis directly with exactly 0 or 180.
     */
    public static float getA(float y, float x) {
        // With x also 0 this yields 180; getAngel never passes that case.
        if (y == 0.0f) {
            return x > 0.0f ? 0.0f : 180.0f;
        }
        return (((float) ((Math.atan2(y, x) * 180.0d) / Math.PI)) + 1080.0f) % 360.0f;
    }
    public static float GetDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Offsets are truncated toward zero before the centre (centerX, centerY) is added; angle is in
     * radians.
     */
    static int[] getCircle(int radius, int centerX, int centerY, float angle) {
        int[] point = new int[2];
        point[0] = ((int) (radius * cos(angle))) + centerX;
        point[1] = ((int) (radius * sin(angle))) + centerY;
        return point;
    }
    /**
     * The point must lie within radius of (cx, cy), boundary included. Its getAngel heading from
     * the centre is then tested against startAngle and angleSpan, which is compared as an end
     * angle. With start 300 and angleSpan 60 the sector wraps through 0, so headings 10 and 330
     * pass and 200 fails. Equal start and angleSpan accept the whole circle.
     */
    public static boolean isInSector(float px, float py, float cx, float cy, float startAngle, float angleSpan, float radius) {
        if (bInCircle(px, py, cx, cy, radius)) {
            float angle = getAngel(cx, cy, px, py);
            if (angleSpan == startAngle) {
                return true;
            }
            if (angleSpan > startAngle) {
                return angle >= startAngle && angle <= angleSpan;
            } else if (angleSpan < startAngle) {
                return angle <= angleSpan || angle >= startAngle;
            }
        }
        return false;
    }

    /**
     * Uses strict <, so touching circles don't count: centres 10 apart with radii 4 and 6 give
     * false.
     */
    public static boolean bCircleWithCircle(int x1, int y1, int r1, int x2, int y2, int r2) {
        return GetDistance(x1, y1, x2, y2) < r1 + r2;
    }

    public static float[] relativePosition(float ax, float ay, float ar, float bx, float by) {
        float[] pos = new float[2];
        pos[0] = bx;
        pos[1] = by;
        // Turns offset (bx, by) by -ar degrees and places it around (ax, ay) at the same length,
        // with getAngel's y-up angles, so y is subtracted as in getAngelPoint; b = (10, 0) with ar =
        // 0 gives (ax + 10, ay), and b = (0, -10) gives (ax, ay - 10).
        float rBA = Hudu((((getAngel(0.0f, 0.0f, bx, by) - ar) + 1080.0f) % 360.0f));
        float dis = (float) Math.sqrt((bx * bx) + (by * by));
        pos[0] = (float) (ax + (dis * Math.cos(rBA)));
        pos[1] = (float) (ay - (dis * Math.sin(rBA)));
        return pos;
    }

    /**
     * Float wrappers over Math: arguments widen to double and results narrow back to float.
     */
    public static float sin(float rad) {
        return (float) Math.sin(rad);
    }

    public static float cos(float rad) {
        return (float) Math.cos(rad);
    }

    public static float asin(float value) {
        return (float) Math.asin(value);
    }

    public static float acos(float value) {
        return (float) Math.acos(value);
    }

    /**
     * Integer heading from (x1, y1) to (x2, y2): 0 when the target is above, 90 right, 180 below,
     * 270 left.
     */
    static int setDir(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        // The truncated length is never below |dx|, so ratio stays within [-1, 1] for asin.
        // Coincident points make ratio NaN; both tests below fail and 90 is returned.
        int length = (int) Math.sqrt((dx * dx) + ((y2 - y1) * (y2 - y1)));
        float ratio = ((float) dx) / ((float) length);
        // dx == 0 means straight up or down. Otherwise the angle off vertical is asin(|dx| /
        // length), truncated to whole degrees. dx 3 with dy -4 gives length 5, asin(0.6) ≈ 36.87
        // and heading 36. dy 4 gives 144, dx -3 with dy 4 gives 216, and dx -3 with dy -4 gives
        // 324.
        if (ratio == 0.0f) {
            return y2 - y1 < 0 ? 0 : 180;
        }
        if (ratio < 0.0f) {
            int dy = y2 - y1;
            if (dy == 0) {
                return 270;
            }
            return dy > 0 ? 180 + ((int) ((asin(Math.abs(ratio)) * 180.0f) / PI)) : 360 - ((int) ((asin(Math.abs(ratio)) * 180.0f) / PI));
        }
        int dy = y2 - y1;
        if (dy == 0) {
            return 90;
        }
        if (dy > 0) {
            return 180 - ((int) ((asin(Math.abs(ratio)) * 180.0f) / PI));
        }
        return (int) ((asin(Math.abs(ratio)) * 180.0f) / PI);
    }

    /**
     * Tests whether the point lies clockwise of direction, both in getAngel degrees. The
     * counterclockwise half [direction, direction + 180) is the left side and returns false, and
     * the dif < -180 test covers the wrap past 360. Facing 90, a point at heading 0 is on the
     * right and one at 180 is not. A direction outside [0, 360) skips both checks and returns
     * true.
     */
    public static boolean isOnRight(float px, float py, float cx, float cy, float direction) {
        float rad = getAngel(cx, cy, px, py);
        if (direction >= 0.0f && direction < 180.0f) {
            float dif = rad - direction;
            if (dif >= 0.0f && dif < 180.0f) {
                return false;
            }
        }
        if  (direction >= 180.0f && direction < 360.0f) {
            float dif = rad - direction;
            if (dif >= 0.0f || dif < -180.0f) {
                return false;
            }
        }
        return true;
    }

    // Prints the file's content and returns it ("" when the file can't be read).
    public static String readJavaFile(String path){

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String result = "";
        try {
            fis = new FileInputStream(path);
            // InputStreamReader without a charset decodes with the platform default.
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String s = null;
            while((s=br.readLine())!=null){
                // Each line gains a trailing \n, including the last, so lines a and b return
                // "a\nb\n".
                result = result + s + "\n";
            }
            System.out.println(result);
        } catch (FileNotFoundException e) {
            System.out.println("找不到指定文件");
        } catch (IOException e) {
            System.out.println("读取文件失败");
        } finally{
            // Closing br also closes the readers and stream under it; the later close calls cover
            // the cases where br or isr was never built.
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // What was read, "" when reading failed; failures only print a message.
        return result;
    }


    /**
     * Whole seconds since the Unix epoch, truncated.
     */
    public static long nowTime(){
        return System.currentTimeMillis()/1000;
    }

    public static long nowTimeMillis(){
        return System.currentTimeMillis();
    }
    /**
     * Formats in the JVM's default time zone and locale. The calendar round-trip keeps the same
     * instant, so the text matches formatting the Date directly.
     */
    public static String getTime(long _ms) {
        Date date = new Date(_ms);//毫秒数转换date
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);//setTime函数需要一个date型数据
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDate.format(calendar.getTime());//getTime函数返回一个date型数据，将其进行格式化操作，使其变成指定格式的文本。
    }

    /**
     * Same as getTime, but date only, with slashes.
     */
    public static String getTime2(long _ms) {
        Date date = new Date(_ms);//毫秒数转换date
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);//setTime函数需要一个date型数据
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDate.format(calendar.getTime());//getTime函数返回一个date型数据，将其进行格式化操作，使其变成指定格式的文本。
    }

    /**
     * Splits a duration into days, hours, minutes and seconds, dropping leftover milliseconds:
     * 90061000 ms gives {1, 1, 1, 1}.
     */
    public static int[] tra_Time(long _ms) {
        int[] i = {0, 0, 0, 0};
        int t = (int) (_ms / 1000);
        i[0] = t / (24 * 3600);//天
        i[1] = t % (24 * 3600) / 3600;//时
        i[2] = t % 3600 / 60;//分
        i[3] = t % 60 / 1;//秒
        return i;
    }

    /**
     * Like tra_Time but with no day field, so hours go past 23: 90061000 ms gives {25, 1, 1}.
     */
    public static int[] tra_Time2(long _ms) {
        int[] i = {0, 0, 0};
        int t = (int) (_ms / 1000);
        i[0] = t / 3600;//时
        i[1] = t % 3600 / 60;//分
        i[2] = t % 60 / 1;//秒
        return i;
    }
    /**
     * Whole days since the epoch, counted in UTC, because the millisecond value ignores the
     * calendar's time zone.
     */
    public static long nowData(){
        return Calendar.getInstance().getTimeInMillis()/86400000;
    }

    /**
     * Squared distance, for comparing against a squared radius without taking a square root.
     */
    public static float GetDistanceSquare(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return dx * dx + dy * dy;
    }

    /**
     * Radians to degrees in [0, 360): -π/2 gives -90, plus 1800 is 1710, and mod 360 is 270.
     * Inputs below -10π stay negative.
     */
    public static final float Jiaodu(float rad) {
        return (rad * 180.0f / PI + 1800.0f) % 360.0f;
    }

    /**
     * A point on the boundary counts as inside; the test compares squared values, so no square
     * root is taken.
     */
    public static boolean bInCircle(float px, float py, float cx, float cy, float cr) {
        float dx = px - cx;
        float dy = py - cy;
        return (dx * dx + dy * dy) <= cr * cr;
    }

    /**
     * Strict bounds, so points on an edge are outside; bInRect below is the inclusive version. A
     * point at x == x1 fails here and passes there.
     */
    public static boolean IsInRect(float tx, float ty, float x1, float y1, float widt, float height) {
		if (tx > x1 && tx < x1+widt && ty > y1 && ty < y1+height) {
			return true;
		}
		return false;
	}
    public static boolean bInRect(float tx, float ty, float x1, float y1, float widt, float height) {
        if (tx >= x1 && tx <= x1+widt && ty >= y1 && ty <= y1+height) {
            return true;
        }
        return false;
    }
    /**
     * Overlap test for axis-aligned rectangles, where the second rectangle's size comes before its
     * position in the parameter list. Strict <, so rectangles that only share an edge don't
     * overlap.
     */
    public static boolean bRectWithRect(float x1, float y1, float w1, float h1, float w2, float h2, float x2, float y2){
        if (x1 < x2 + w2 && x2 < x1 + w1
                && y1 < y2 + h2 && y2 < y1 + h1) {
            return true;
        }
        return false;
    }

    public static boolean bRectWithRect(int x1, int y1, int w1, int h1, int w2, int h2, int x2, int y2){
        if (x1 < x2 + w2 && x2 < x1 + w1
                && y1 < y2 + h2 && y2 < y1 + h1) {
            return true;
        }
        return false;
    }

    /**
     * Same parameter order as bRectWithRect, but shared edges count as a hit: (0, 0, 10, 10)
     * against a rectangle at x2 = 10 gives true here and false there.
     */
    public static boolean hit2( float x1, float y1,float w1,float h1,float w2, float h2, float x2, float y2 ){
		if  (x1 > x2+w2 ||
         x2 > x1+w1 ||
         y1 > y2+h2 ||
         y2 > y1+h1) {
            return false;
        }
        return true;
	}

    /**
     * Works in two stages. The corner signs reject rectangles the infinite line misses, then the
     * bounds checks reject segments that stop short of the rectangle. Segment (0, 0)-(1, 1)
     * against left 2, top 2, size 2 passes the first stage, since the line y = x meets corner (2,
     * 2). It fails the second because both x values are below 2. Touching an edge or corner counts
     * as intersecting.
     */
    public static boolean isLineIntersectRectangle(int x1, int y1, int x2, int y2, int left, int top, int width, int height) {
        int x_min = left;
        int x_max = x_min + width;
        int y_min = top;
        int y_max = y_min + height;
        // A, B and C describe the line through both endpoints: A*x + B*y + C is 0 on the line, and
        // its sign tells which side a point is on.
        int A = y1 - y2;
        int B = x2 - x1;
        int C = x1 * y2 - x2 * y1;
        //sign of the line equation at the rectangle's corners
        int left_top = A * x_min + B * y_min + C;
        int left_bottom = A * x_min + B * y_max + C;
        //neither diagonal has its corners on opposite sides of (or on) the line
        if ((left_top < 0 || A * x_max + B * y_max + C > 0) && (left_top > 0 || A * x_max + B * y_max + C < 0)) {
            if ((left_bottom < 0 || A * x_max + B * y_min + C > 0) && (left_bottom > 0 || A * x_max + B * y_min + C < 0)) {
                return false;
            }
        }
        //adjust the size of variables
        if (x_min > x_max) {   //make sure x_min <= x_max
            int temp = x_max;
            x_max = x_min;
            x_min = temp;
        }
        if (y_min < y_max) {    //make sure y_min >= y_max
            int temp = y_max;
            y_max = y_min;
            y_min = temp;
        }
        //the segment lies entirely outside the rectangle's bounds
        if (x1 < x_min && x2 < x_min || x1 > x_max && x2 > x_max) {
            return false;
        }
        if (y1 > y_min && y2 > y_min || y1 < y_max && y2 < y_max) {
            return false;
        }
        return true;
    }

    /**
     * Zero is neither negative nor positive.
     */
    public static boolean isNegative(int n) {
        return n < 0;
    }
    public static boolean isPositive(int n){
        return n > 0;
    }


    /**
     * Same left/right rule as the other isOnRight, with the point's getAngel heading already given
     * as rad.
     */
    public static boolean isOnRight(float rad, float py, float cx, float direction) {
        if (direction >= 0.0f && direction < 180.0f) {
            float dif = rad - direction;
            if (dif >= 0.0f && dif < 180.0f) {
                return false;
            }
        }
        if (direction >= 180.0f && direction < 360.0f) {
            float dif = rad - direction;
            if (dif >= 0.0f || dif < -180.0f) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for strictly opposite signs: (3, -1) is true, while (0, -1) and (3, 1) are false.
     */
    public static boolean isOpposite(int a, int b) {
        if (a > 0 && b < 0) {
            return true;
        } else if (a < 0 && b > 0) {
            return true;
        }
        return false;
    }

    /**
     * Signed shortest turn in degrees from srcRota to targetRota, in [-180, 180]. Both are folded
     * first, so the raw difference lies in (-360, 360) and one ±360 correction is enough. 350 to
     * 10 gives -340, corrected to 20, and 10 to 350 gives -20. A half turn keeps its sign: 0 to
     * 180 is 180, and 180 to 0 is -180.
     */
    public static final float rotaCha(float srcRota, float targetRota) {
        float fA = setRota(srcRota);
        float fB = setRota(targetRota);
        float fCha = fB - fA;
        if (fCha % 360.0f != 0.0f) {
            if (fCha > 0.0f && fCha <= 180.0f) {
                return fCha;
            }
            if (fCha > 180.0f) {
                return fCha - 360.0f;
            } else if (fCha < 0.0f && fCha >= -180.0f) {
                return fCha;
            } else {
                if (fCha < -180.0f) {
                    return fCha + 360.0f;
                }
            }
        }
        return 0.0f;
    }

    /**
     * Plain difference of the folded angles with no shortest-turn wrap, in (-360, 360): 350 to 10
     * gives -340, where rotaCha gives 20.
     */
    public static final float rotaCha2(float srcRota, float targetRota) {
        float fCha = setRota(targetRota) - setRota(srcRota);
        return fCha % 360.0f == 0.0f ? 0.0f : fCha;
    }

    /**
     * Folds degrees into [0, 360) for inputs above -1080: -90 gives 270, and 400 gives 40.
     */
    public static final float setRota(float fRota) {
        return (fRota + 1080.0f) % 360.0f;
    }

}
