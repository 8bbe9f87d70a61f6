package com.kaleghis.game;

public class Util
{
    // each ARGB channel from one colour toward another; amount 0 gives from, 1 gives to
    public static int colorTransition(int from, int to, float amount)
    {
        int color = 0;

        for (int shift = 0; shift < 32; shift += 8)
        {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            color |= Math.round(a + (b - a) * amount) << shift;
        }

        return color;
    }

    // 1 minus the fraction, clamped to 0..1, that value has gone from start to end
    public static float invertedRangePercent(float value, float start, float end)
    {
        float percent = (value - start) / (end - start);

        return 1.0f - Math.max(0f, Math.min(1f, percent));
    }
}
