package nLogo.agent;

/**
 * Logo colors: numbers from 0 to 140 in fourteen bands of ten, each band one hue (gray, red,
 * orange, brown, yellow, green, lime, turquoise, cyan, sky, blue, violet, magenta, pink). The
 * middle of a band, 5, 15 and so on, is the pure hue; lower numbers shade it towards black,
 * higher ones tint it towards white.
 */
public final class Color {
  private static final int[][] BASE_RGB = {
    {140, 140, 140}, {215, 50, 41}, {241, 105, 19}, {157, 110, 72}, {237, 237, 47},
    {89, 176, 60}, {44, 209, 59}, {29, 159, 120}, {84, 196, 196}, {45, 141, 190},
    {52, 93, 169}, {124, 80, 164}, {167, 27, 106}, {224, 127, 150} };

  /**
   * The AWT color of a Logo color.
   */
  public static java.awt.Color getColor(double color) {
    int[] c = rgb(color);
    return new java.awt.Color(c[0], c[1], c[2]);
  }

  /**
   * The red, green and blue of a Logo color.
   */
  static int[] rgb(double color) {
    // Java's % keeps the sign, so -5 stays -5 here and the next line moves it to 135.
    color = color % 140;
    if (color < 0)
      color += 140;
    // Band 0 to 13: 47.3 falls in band 4.
    int[] base = BASE_RGB[(int) (color / 10)];
    // Position within the band, from 0 up to but not including 10.
    double shade = color % 10;
    int[] result = new int[3];
    for (int i = 0; i < 3; i++) {
      // Below 5 scales the hue toward black and above 5 moves it toward white: base 215 gives 107
      // at shade 2.5 and 235 at shade 7.5.
      if (shade < 5)
        result[i] = (int) (base[i] * shade / 5);
      else
        result[i] = (int) (base[i] + (255 - base[i]) * (shade - 5) / 5);
    }
    return result;
  }

  /**
   * The Logo color, to a tenth, nearest to the given hue, saturation and brightness (each from
   * 0 to 1).
   */
  public static double getnLogoColor(float h, float s, float b) {
    int rgb = java.awt.Color.HSBtoRGB(h, s, b);
    // HSBtoRGB puts alpha in the top byte, and the masks keep red, green and blue.
    int red = (rgb >> 16) & 0xff;
    int green = (rgb >> 8) & 0xff;
    int blue = rgb & 0xff;
    int best = 0;
    int bestDistance = Integer.MAX_VALUE;
    // Tries every tenth from 0 to 139.9. The strict < keeps the lowest tenth when two are equally
    // close.
    for (int tenths = 0; tenths < 1400; tenths++) {
      int[] c = rgb(tenths / 10.0);
      int distance = (c[0] - red) * (c[0] - red) + (c[1] - green) * (c[1] - green)
          + (c[2] - blue) * (c[2] - blue);
      if (distance < bestDistance) {
        best = tenths;
        bestDistance = distance;
      }
    }
    return best / 10.0;
  }
}
