/*
 * Holds one player's miner progress: remaining time in milliseconds, collected tokens and money,
 * three key counters, a broken-block counter and four upgrade levels. The JSON form uses
 * one-letter keys. save writes only fields that differ from their defaults (0 for counters and
 * time, 1 for levels), and the JSON constructor fills only the keys present, so a missing key
 * falls back to that same default and a save/load round trip restores every field. The owner UUID
 * is not part of the JSON and is passed in on load.
 */
package me.mylogo.prisonautominer.miner;

import com.google.gson.JsonObject;

import java.util.UUID;

public class MinerInfo {
    private UUID owner;
    private int tokensCollected;
    private long timeLeft; // in milliseconds
    private int moneyCollected;
    /**
     * Per-type key counters; the adders do not clamp, unlike money and broken.
     */
    private int mineKeys, rareKeys, legendaryKeys;
    /**
     * Blocks broken since the last reward; checkBroken subtracts the reward threshold from it.
     */
    private int broken;
    
    /**
     * Levels start at 1: speed sets step length and blocks cleared per pass, cashier the sale
     * bonus, magic tokens the token bonus and lock the maximum keys per reward.
     */
    private int speedLevel = 1;
    private int cashierLevel = 1;
    private int magicTokensLevel = 1;
    private int lockLevel = 1;
    
    public MinerInfo(UUID owner) {
        this.owner = owner;
    }

    /**
     * Keys are case-sensitive: "M" is mine keys and "m" money, "T" time and "t" tokens, "L" lock
     * level and "l" legendary keys; "p" is the magic tokens level.
     */
    public MinerInfo(UUID owner, JsonObject json) {
        this.owner = owner;
        if (json.has("t")) {
            this.tokensCollected = json.get("t").getAsInt();
        }
        if (json.has("m")) {
            this.moneyCollected = json.get("m").getAsInt();
        }
        if (json.has("M")) {
            this.mineKeys = json.get("M").getAsInt();
        }
        if (json.has("r")) {
            this.rareKeys = json.get("r").getAsInt();
        }
        if (json.has("l")) {
            this.legendaryKeys = json.get("l").getAsInt();
        }
        if (json.has("T")) {
            this.timeLeft = json.get("T").getAsLong();
        }
        if (json.has("b")) {
            this.broken = json.get("b").getAsInt();
        }
        if (json.has("c")) {
            this.cashierLevel = json.get("c").getAsInt();
        }
        if (json.has("p")) {
            this.magicTokensLevel = json.get("p").getAsInt();
        }
        if (json.has("L")) {
            this.lockLevel = json.get("L").getAsInt();
        }
        if (json.has("s")) {
            this.speedLevel = json.get("s").getAsInt();
        }
    }

    public UUID getOwner() {
        return owner;
    }

    public int getTokensCollected() {
        return tokensCollected;
    }

    public void setTokensCollected(int tokensCollected) {
        this.tokensCollected = tokensCollected;
    }

    public void addTokensCollected(int add) {
        this.tokensCollected += add;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    /**
     * Negative results clamp to 0, so removing 100 ms from 50 ms leaves 0 rather than -50, which
     * update treats as expired.
     */
    public void setTimeLeft(long timeLeft) {
        this.timeLeft = Math.max(0, timeLeft);
    }

    public void removeTimeLeft(long time) {
        setTimeLeft(getTimeLeft() - time);
    }

    public int getLegendaryKeys() {
        return legendaryKeys;
    }

    public int getMineKeys() {
        return mineKeys;
    }

    public int getRareKeys() {
        return rareKeys;
    }

    public void addBroken(int i) {
        this.broken += i;
    }

    public int getBroken() {
        return broken;
    }

    /**
     * Clamps at 0 instead of going negative.
     */
    public void subBroken(int i) {
        this.broken = Math.max(0, this.broken - i);
    }

    public int getMoneyCollected() {
        return moneyCollected;
    }

    /**
     * Unlike setMoneyCollected and subMoneyCollected, this does not clamp.
     */
    public void addMoneyCollected(int m) {
        moneyCollected += m;
    }

    public void subMoneyCollected(int m) {
        this.moneyCollected = Math.max(0, this.moneyCollected - m);
    }

    public void addMineKey(int i) {
        this.mineKeys += i;
    }

    public void addRareKey(int i) {
        this.rareKeys += i;
    }

    public void addLegendaryKey(int i) {
        this.legendaryKeys += i;
    }

    public void setMoneyCollected(int m) {
        this.moneyCollected = Math.max(0, m);
    }

    public void setRareKeys(int i) {
        this.rareKeys = i;
    }

    public void setMineKeys(int i) {
        this.mineKeys = i;
    }

    public void setLegendaryKeys(int i) {
        this.legendaryKeys = i;
    }

    public int getCashierLevel() {
        return cashierLevel;
    }

    public int getLockLevel() {
        return lockLevel;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public int getMagicTokensLevel() {
        return magicTokensLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setCashierLevel(int cashierLevel) {
        this.cashierLevel = cashierLevel;
    }

    public void setMagicTokensLevel(int magicTokensLevel) {
        this.magicTokensLevel = magicTokensLevel;
    }

    public void setLockLevel(int lockLevel) {
        this.lockLevel = lockLevel;
    }

    /**
     * A field equal to its default is left out and reads back as that default in the JSON
     * constructor, so a fresh MinerInfo saves as an empty object.
     */
    public JsonObject save() {
        JsonObject json = new JsonObject();
        if (tokensCollected != 0) {
            json.addProperty("t", tokensCollected);
        }
        if (moneyCollected != 0) {
            json.addProperty("m", moneyCollected);
        }
        if (mineKeys != 0) {
            json.addProperty("M", mineKeys);
        }
        if (rareKeys != 0) {
            json.addProperty("r", rareKeys);
        }
        if (legendaryKeys != 0) {
            json.addProperty("l", legendaryKeys);
        }
        if (timeLeft != 0) {
            json.addProperty("T", timeLeft);
        }
        if (broken != 0) {
            json.addProperty("b", broken);
        }
        if (cashierLevel != 1) {
            json.addProperty("c", cashierLevel);
        }
        if (lockLevel != 1) {
            json.addProperty("L", lockLevel);
        }
        if (magicTokensLevel != 1) {
            json.addProperty("p", magicTokensLevel);
        }
        if (speedLevel != 1) {
            json.addProperty("s", speedLevel);
        }
        return json;
    }
}
