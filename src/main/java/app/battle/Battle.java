/*
 * Resolves one-on-one combat between two BaseStats fighters. Each swing works the same way. A hit
 * is rolled from accuracy against evasion. Damage is drawn within about 5% of attack, may crit,
 * and is cut by the defender's defense relative to the attacker's level, with a floor of 1. The
 * three fight methods run one exchange in a fixed order and report each swing to the listener of
 * the fighter struck, using −1 for a miss. They subtract damage wherever setHpNow is called and
 * fire a defeat callback once HP drops to zero or below. rollAttack computes a single swing
 * without touching HP, and every roll draws from the one shared Random.
 */
package app.battle;

import android.util.Pair;
import android.view.MotionEvent;

import app.battle.SoundManager.SoundEffect;
import app.battle2.BaseStats;

import com.telvero.colosseum2.util.MyApplication;

import app.util.DamageListener;
import app.callback.DefeatCallback;

import java.util.Random;

/**
 * Fields are public and unsynchronized, and each fight method both reads and writes fighter HP and
 * consumes the shared Random.
 */
public final class Battle {
 
    /**
     * Invoked when fighter A's HP is at or below zero after a swing at A; where that check
     * precedes A's counter, the method returns at once, so A never swings back.
     */
    public DefeatCallback aDefeatCallback;

    /**
     * Invoked when fighter B's HP is at or below zero, checked in fightAttackerFirst and
     * fightDefenderFirst.
     */
    public DefeatCallback bDefeatCallback;

    /**
     * Receives every swing at fighter A: truncated damage, the crit flag and the caller's
     * MotionEvent, or −1 and false on a miss.
     */
    public DamageListener aHitListener;

    /**
     * Receives every swing at fighter B in the same form, always with a null MotionEvent.
     */
    public DamageListener bHitListener;
    public BaseStats fighterA;
    public BaseStats fighterB;
    public Random random;


    /**
     * fighterB swings at fighterA first; only if A is still standing does fighterA swing back,
     * with that result going to bHitListener.
     */
    public final void fightAlternate(MotionEvent motionEvent) {
        // Hit chance is acc / (acc + eva): with accuracy 80 and evasion 20, nextInt(100) falls
        // below 80 in 80 of 100 cases. The int-cast sum must be at least 1 or nextInt throws.
        if (random.nextInt((int) (fighterB.getAcc() + fighterA.getEva())) < fighterB.getAcc()) {

            // 기본공격 변동성 5% : 100 -> 95 ~ 105
            double fluctuation = randomInRange(95L * fighterB.getAtt(), 105L * fighterB.getAtt()) / 100d;
            // Damage is carried as text, the session key followed by the number; every later step
            // splits on the key and parses the piece after it.
            String damage = MyApplication.getSessionKey() + fluctuation;

            boolean critical = false;

            double worldScale = 1.10d;
            // Crit chance rises with diminishing returns and is truncated to a whole percent: cri
            // 50 gives 50/200·100 = 25, cri 150 gives 50, cri 0 gives 0.
            int criticalPercentage = (int) (fighterB.getCri() / (fighterB.getCri() + 150d) * 100d);
            // Multiplier is 1.10 plus cri/200, so cri 50 crits for 1.35 times the rolled damage.
            double criticalMulti = fighterB.getCri() / 200d + worldScale;
            if (random.nextInt(100) < criticalPercentage) {
                damage = MyApplication.getSessionKey() + Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) * criticalMulti;
                critical = true;
            }

            // 방어력 비례 데미지 감소: (1 - 방어력 / (공격자_레벨 * 2 + 방어력)) * 데미지
            damage = MyApplication.getSessionKey() + ((1 - (fighterA.getDef() / (fighterB.getLevel() * 2d + fighterA.getDef()))) * Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            // 최소 데미지 1
            if (Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) < 1) {
                // The defense step above keeps a share of 1 − def/(2·level + def); a level-50
                // attacker against defense 100 keeps half, so 100 becomes 50. Any result under 1
                // is raised to 1, so a landed hit always costs HP.
                damage = MyApplication.getSessionKey() + "1";
            }

            // HP drops by the damage truncated toward zero, so 50.9 removes 50 points; the
            // listener below receives the same truncated value as an int.
            fighterA.setHpNow(fighterA.getHpNow() - (long) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            aHitListener.onHit((int) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]), critical, motionEvent);

            // Hits on A pick one of two attack sounds with equal chance.
            SoundEffect soundEffect = random.nextInt(2) == 0 ? SoundEffect.Attack1 : SoundEffect.Attack2;
            SoundManager.instance.play(soundEffect);

        } else { // MISS!
            // −1 tells the listener the swing missed.
            aHitListener.onHit(-1, false, motionEvent);
            // 사운드 호출
            SoundManager.instance.play(SoundEffect.Miss);
        }

        // Checked before the counter-swing so a defeated A does not attack.
        if (fighterA.getHpNow() <= 0) { // A 패배
            aDefeatCallback.call();
            return;
        }

        // A's accuracy is now weighed against B's evasion.
        if (random.nextInt((int) (fighterA.getAcc() + fighterB.getEva())) < fighterA.getAcc()) {

            // 기본공격 변동성 5% : 100 -> 95 ~ 105
            double fluctuation = randomInRange(95L * fighterA.getAtt(), 105L * fighterA.getAtt()) / 100d;
            String damage = MyApplication.getSessionKey() + fluctuation;

            boolean critical = false;

            double worldScale = 1.10d;
            int criticalPercentage = (int) (fighterA.getCri() / (fighterA.getCri() + 150d) * 100d);
            double criticalMulti = fighterA.getCri() / 200d + worldScale;
            if (random.nextInt(100) < criticalPercentage) {
                damage = MyApplication.getSessionKey() + Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) * criticalMulti;
                critical = true;
            }

            // 방어력 비례 데미지 감소: (1 - 방어력 / (공격자_레벨 * 2 + 방어력)) * 데미지
            damage = MyApplication.getSessionKey() + ((1 - (fighterB.getDef() / (fighterA.getLevel() * 2d + fighterB.getDef()))) * Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            // 최소 데미지 1
            if (Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) < 1) {
                damage = MyApplication.getSessionKey() + "1";
            }

            // B's hits are reported with a null event.
            bHitListener.onHit((int) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]), critical, null);

        } else { // MISS!
            bHitListener.onHit(-1, false, null);
        }
    }

    /**
     * B strikes A, then A answers if alive, and each landed hit lowers the target's HP. At most
     * one defeat callback fires per call, because A's defeat returns early.
     */
    public final void fightAttackerFirst(MotionEvent motionEvent) {

        if (random.nextInt((int) (fighterB.getAcc() + fighterA.getEva())) < fighterB.getAcc()) {

            // 기본공격 변동성 5% : 100 -> 95 ~ 105
            double fluctuation = randomInRange(95L * fighterB.getAtt(), 105L * fighterB.getAtt()) / 100d;
            String damage = MyApplication.getSessionKey() + fluctuation;

            boolean critical = false;

            double worldScale = 1.10d;
            int criticalPercentage = (int) (fighterB.getCri() / (fighterB.getCri() + 150d) * 100d);
            double criticalMulti = fighterB.getCri() / 200d + worldScale;
            if (random.nextInt(100) < criticalPercentage) {
                damage = MyApplication.getSessionKey() + Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) * criticalMulti;
                critical = true;
            }

            // 방어력 비례 데미지 감소: (1 - 방어력 / (공격자_레벨 * 2 + 방어력)) * 데미지
            damage = MyApplication.getSessionKey() + ((1 - (fighterA.getDef() / (fighterB.getLevel() * 2d + fighterA.getDef()))) * Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            // 최소 데미지 1
            if (Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) < 1) {
                damage = MyApplication.getSessionKey() + "1";
            }

            // Subtraction happens before the listener call, so the listener sees A's updated HP.
            fighterA.setHpNow(fighterA.getHpNow() - (long) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            aHitListener.onHit((int) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]), critical, motionEvent);

            // 사운드 호출
            SoundEffect soundEffect = random.nextInt(2) == 0 ? SoundEffect.Attack1 : SoundEffect.Attack2;
            SoundManager.instance.play(soundEffect);

        } else { // MISS!
            aHitListener.onHit(-1, false, motionEvent);
            // 사운드 호출
            SoundManager.instance.play(SoundEffect.Miss);
        }


        // A's defeat ends the exchange before A's counter-swing.
        if (fighterA.getHpNow() <= 0) { // A 패배
            aDefeatCallback.call();
            return;
        }

        if (random.nextInt((int) (fighterA.getAcc() + fighterB.getEva())) < fighterA.getAcc()) {

            // 기본공격 변동성 5% : 100 -> 95 ~ 105
            double fluctuation = randomInRange(95L * fighterA.getAtt(), 105L * fighterA.getAtt()) / 100d;
            String damage = MyApplication.getSessionKey() + fluctuation;

            boolean critical = false;

            double worldScale = 1.10d;
            int criticalPercentage = (int) (fighterA.getCri() / (fighterA.getCri() + 150d) * 100d);
            double criticalMulti = fighterA.getCri() / 200d + worldScale;
            if (random.nextInt(100) < criticalPercentage) {
                damage = MyApplication.getSessionKey() + Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) * criticalMulti;
                critical = true;
            }

            // 방어력 비례 데미지 감소: (1 - 방어력 / (공격자_레벨 * 2 + 방어력)) * 데미지
            damage = MyApplication.getSessionKey() + ((1 - (fighterB.getDef() / (fighterA.getLevel() * 2d + fighterB.getDef()))) * Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            // 최소 데미지 1
            if (Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) < 1) {
                damage = MyApplication.getSessionKey() + "1";
            }

            // B's HP is reduced by the same truncated value that its listener receives.
            fighterB.setHpNow(fighterB.getHpNow() - (long) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            bHitListener.onHit((int) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]), critical, null);

        } else { // MISS!
            bHitListener.onHit(-1, false, null);
        }

        // B's defeat is checked last, after its listener has shown the final hit.
        if (fighterB.getHpNow() <= 0) { // B 패배
            bDefeatCallback.call();
        }

    }


    /**
     * Mirror order of fightAttackerFirst: A strikes B first and B answers only if it survives. The
     * locals are declared once and reused by both swings.
     */
    public final void fightDefenderFirst(MotionEvent motionEvent) {
        double fluctuation, criticalMultiplier, selfAtk, oppDef;
        String damage;
        boolean critical;
        int criticalPercentage;

        if (random.nextInt((int) (fighterA.getAcc() + fighterB.getEva())) < fighterA.getAcc()) {

            // 기본공격 변동성 5% : 100 -> 95 ~ 105
            fluctuation = randomInRange(95L * fighterA.getAtt(), 105L * fighterA.getAtt()) / 100d;
            damage = MyApplication.getSessionKey() + fluctuation;

            critical = false;

            criticalPercentage = (int) (fighterA.getCri() / (fighterA.getCri() + 150d) * 100d);
            criticalMultiplier = fighterA.getCri() / 200d + 1.1;
            if (random.nextInt(100) < criticalPercentage) {
                damage = MyApplication.getSessionKey() + Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) * criticalMultiplier;
                critical = true;
            }


            // Raw damage after the crit step, parsed back out of the string before defense is
            // applied.
            selfAtk = Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]);
            oppDef = fighterB.getDef();
            // oppDef becomes the absorbed fraction: 0 when defense is 0, 0.5 when defense equals
            // twice the attacker's level.
            oppDef = oppDef / (fighterA.getLevel() * 2d + oppDef);
            damage = MyApplication.getSessionKey() + ((1 - oppDef) * selfAtk);

            // 최소 데미지 1
            if (Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) < 1) {
                damage = MyApplication.getSessionKey() + "1";
            }

            fighterB.setHpNow(fighterB.getHpNow() - (long) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            bHitListener.onHit((int) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]), critical, null);

        } else { // MISS!
            bHitListener.onHit(-1, false, null);
        }

        // Returning here skips B's swing at A, so no sound plays.
        if (fighterB.getHpNow() <= 0) { // B 패배
            bDefeatCallback.call();
            return;
        }

        if (random.nextInt((int) (fighterB.getAcc() + fighterA.getEva())) < fighterB.getAcc()) {

            // 기본공격 변동성 5% : 100 -> 95 ~ 105
            fluctuation = randomInRange(95L * fighterB.getAtt(), 105L * fighterB.getAtt()) / 100d;
            damage = MyApplication.getSessionKey() + fluctuation;

            critical = false;

            criticalMultiplier = fighterB.getCri() / 200d + 1.1;
            criticalPercentage = (int) (fighterB.getCri() / (fighterB.getCri() + 150d) * 100d);
            if (random.nextInt(100) < criticalPercentage) {
                damage = MyApplication.getSessionKey() + Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) * criticalMultiplier;
                critical = true;
            }


            selfAtk = Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]);
            oppDef = fighterA.getDef();
            oppDef = oppDef / (fighterB.getLevel() * 2d + oppDef);
            damage = MyApplication.getSessionKey() + ((1 - oppDef) * selfAtk);

            // 최소 데미지 1
            if (Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) < 1) {
                damage = MyApplication.getSessionKey() + "1";
            }

            fighterA.setHpNow(fighterA.getHpNow() - (long) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]));

            // Only swings at A carry the caller's MotionEvent and play a sound.
            aHitListener.onHit((int) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]), critical, motionEvent);

            // 사운드 호출
            SoundEffect soundEffect = random.nextInt(2) == 0 ? SoundEffect.Attack1 : SoundEffect.Attack2;
            SoundManager.instance.play(soundEffect);

        } else { // MISS!
            aHitListener.onHit(-1, false, motionEvent);

            // 사운드 호출
            SoundManager.instance.play(SoundEffect.Miss);
        }

        // Checked after B's swing; nothing further runs either way.
        if (fighterA.getHpNow() <= 0) { // A 패배
            aDefeatCallback.call();
        }
    }

    /**
     * Rolls one swing of atk against def and returns (damage, crit), or (−1, false) on a miss. It
     * changes no HP and calls no listener or callback, leaving the caller to apply the result.
     */
    public final Pair<Integer, Boolean> rollAttack(BaseStats atk, BaseStats def) {
        if (random.nextInt((int) (def.getEva() + atk.getAcc())) < atk.getAcc()) {

            // 기본공격 변동성 5% : 100 -> 95 ~ 105
            double fluctuation = randomInRange(95L * atk.getAtt(), 105L * atk.getAtt()) / 100d;
            String damage = MyApplication.getSessionKey() + fluctuation;

            boolean critical = false;

            double criticalMultiplier = atk.getCri() / 200d + 1.1;
            int criticalPercentage = (int) (atk.getCri() / (atk.getCri() + 150d) * 100d);
            if (random.nextInt(100) < criticalPercentage) {
                damage = MyApplication.getSessionKey() + Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) * criticalMultiplier;
                critical = true;
            }

            double selfAtk = Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]);
            double oppDef = def.getDef();
            oppDef = oppDef / (atk.getLevel() * 2d + oppDef);
            damage = MyApplication.getSessionKey() + ((1 - oppDef) * selfAtk);

            if (Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]) < 1) {
                damage = MyApplication.getSessionKey() + "1";
            }

            // A hit plays one of the two attack sounds; a miss returns silently.
            SoundManager.instance.play(random.nextInt(2) == 0 ? SoundEffect.Attack1 : SoundEffect.Attack2);

            // Damage is truncated to an int, e.g. 52.7 returns 52.
            return Pair.create((int) Double.parseDouble(damage.split(MyApplication.getSessionKey())[1]), critical);
        } else { // MISS!
            return Pair.create(-1, false);
        }
    }

    /**
     * Arguments arrive in (fighterB, fighterA) order. Callbacks and listeners stay null here and
     * must be assigned before any fight method runs, because they are called without null checks.
     */
    public Battle(BaseStats fighterB, BaseStats fighterA) {
        random = new Random();
        this.fighterB = fighterB;
        this.fighterA = fighterA;
    }

    /**
     * Returns a value from min up to but excluding max. max − min must be positive after the int
     * cast, so an attack of 0 makes nextInt throw. For attack 100 the range is 9500 to 10499,
     * giving 95.00 to 104.99 after the callers divide by 100.
     */
    public final int randomInRange(long min, long max) {
        return (int) (random.nextInt((int) (max - min)) + min);
    }

}
