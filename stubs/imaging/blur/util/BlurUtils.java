// Stand-in for the blur library, which no registry serves here: a box blur over the pixels.
package imaging.blur.util;

import android.graphics.Bitmap;

public class BlurUtils {

    /**
     * Returns a new bitmap of the same size, each pixel the mean of the square of side
     * 2 * radius + 1 around it (edge pixels repeat past the border). The input is left as it was;
     * radius 0 gives an unblurred copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        boxBlur(pixels, rows, width, height, 1, width, radius);
        boxBlur(rows, pixels, height, width, width, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Blurs each of the lines of `length` pixels along one axis: `step` apart within a line, lines
     * `lineStep` apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16
                        | (sum[2] / window) << 8 | sum[3] / window;
                add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
                add(sum, in[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(index, length - 1));
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * (pixel >> 16 & 0xFF);
        sum[2] += sign * (pixel >> 8 & 0xFF);
        sum[3] += sign * (pixel & 0xFF);
    }
}
