package app.battle2;

import app.equipment.ValueFormat;

import com.telvero.colosseum2.util.MyApplication;

/**
 * The combat values every fighter has: level, current and maximum HP, attack, accuracy, critical,
 * defence and evasion. Like the other stat blocks, each value is kept as the session key followed
 * by the number, and the getters split the key off again. Subclasses compute the values in init;
 * true there also refills HP.
 */
public abstract class BaseStats {
    /**
     * Fields start as "0" in the stored form, so a getter called before init reads 0 instead of
     * failing.
     */
    private String level = TextBuilder.appendText(new StringBuilder(), "0");
    private String hpNow = TextBuilder.appendText(new StringBuilder(), "0");
    private String hpMax = TextBuilder.appendText(new StringBuilder(), "0");
    private String att = TextBuilder.appendText(new StringBuilder(), "0");
    private String acc = TextBuilder.appendText(new StringBuilder(), "0");
    private String cri = TextBuilder.appendText(new StringBuilder(), "0");
    private String def = TextBuilder.appendText(new StringBuilder(), "0");
    private String eva = TextBuilder.appendText(new StringBuilder(), "0");

    public abstract void init(boolean z);

    private static long read(String value) {
        // String.split takes the session key as a regular expression, and element 1 is the number
        // after it. A value stored under another key splits into one part and throws.
        return Long.parseLong(value.split(MyApplication.getSessionKey())[1]);
    }

    public final long getLevel() {
        return read(level);
    }

    public final void setLevel(long value) {
        // Every setter stores through ValueFormat.appendValue, so read finds the key in front of
        // the number.
        level = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final long getHpNow() {
        return read(hpNow);
    }

    public final void setHpNow(long value) {
        hpNow = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final long getHpMax() {
        return read(hpMax);
    }

    public final void setHpMax(long value) {
        hpMax = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final long getAtt() {
        return read(att);
    }

    public final void setAtt(long value) {
        att = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final long getAcc() {
        return read(acc);
    }

    public final void setAcc(long value) {
        acc = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final long getCri() {
        return read(cri);
    }

    public final void setCri(long value) {
        cri = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final long getDef() {
        return read(def);
    }

    public final void setDef(long value) {
        def = ValueFormat.appendValue(new StringBuilder(), value);
    }

    public final long getEva() {
        return read(eva);
    }

    public final void setEva(long value) {
        eva = ValueFormat.appendValue(new StringBuilder(), value);
    }
}
