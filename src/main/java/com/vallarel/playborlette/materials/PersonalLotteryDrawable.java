/*
 * Builds four round TextDrawable badges, one per constructor string, in the order m, first,
 * second, third. Each badge uses its own color taken from ColorGenerator.MATERIAL when the
 * instance is created, and the getters return the built badges.
 */
package com.vallarel.playborlette.materials;

public class PersonalLotteryDrawable {
    /**
     * All four fields hold the same ColorGenerator.MATERIAL reference.
     */
    ColorGenerator generator1 = ColorGenerator.MATERIAL;
    ColorGenerator generator2 = ColorGenerator.MATERIAL;
    ColorGenerator generator3 = ColorGenerator.MATERIAL;
    ColorGenerator generator4 = ColorGenerator.MATERIAL;

    /**
     * Field initializers run before the constructor body, so these colors are set before
     * buildRound uses them. Each color is keyed by a new Object rather than by the badge's text.
     */
    int color1 = generator1.getColor(new Object());
    int color2 = generator2.getColor(new Object());
    int color3 = generator3.getColor(new Object());
    int color4 = generator4.getColor(new Object());


    TextDrawable drawableM;
    TextDrawable drawableFirst;
    TextDrawable drawableSecond;
    TextDrawable drawableThird;

    public PersonalLotteryDrawable(String m, String first, String second, String third) {
        this.drawableM = TextDrawable.builder().buildRound(m, color1);
        this.drawableFirst = TextDrawable.builder().buildRound(first, color2);
        this.drawableSecond = TextDrawable.builder().buildRound(second, color3);
        this.drawableThird = TextDrawable.builder().buildRound(third, color4);
    }


    public TextDrawable getDrawableM() {
        return drawableM;
    }

    public TextDrawable getDrawableFirst() {
        return drawableFirst;
    }

    public TextDrawable getDrawableSecond() {
        return drawableSecond;
    }

    public TextDrawable getDrawableThird() {
        return drawableThird;
    }
}
