/*
 * Realm model of the user's level and Kp, along with the Kp bounds of that level. Every getter and
 * setter goes through its realmGet$/realmSet$ accessor. Realm's generated proxy subclass overrides
 * these accessors to use the database, while an unmanaged instance falls through to the plain
 * fields below. mapJson fills all four values from a server response.
 */
package com.hello.hello.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_hello_hello_models_KpProgressInfoRealmProxyInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class KpProgressInfo extends RealmObject implements com_hello_hello_models_KpProgressInfoRealmProxyInterface {

    /**
     * The level the user is currently at.
     */
    private Long level;

    /**
     * The amount of Kp the user has accumulated.
     */
    private Long kp;

    /**
     * The least amount of Kp the user can be at for his current level.
     */
    private Long minKp;

    /**
     * The most amount of Kp the user can have without leveling up.
     */
    private Long maxKp;

    /**
     * A managed proxy needs its Realm context injected before any accessor runs; plain instances
     * skip this.
     */
    public KpProgressInfo() {
        // Realm proxy initialization
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getKp() {
        return realmGet$kp();
    }

    public Long getLevel() {
        return realmGet$level();
    }

    public Long getMaxKp() {
        return realmGet$maxKp();
    }

    public Long getMinKp() {
        return realmGet$minKp();
    }

    /**
     * All four keys are required. Values are set in order, so if "minKp" is missing, level and kp
     * are already updated when getLong throws. Realm only allows these setters on a managed
     * instance inside a write transaction.
     */
    public static void mapJson(KpProgressInfo info, JSONObject json) throws JSONException {
        info.setLevel(json.getLong("level"));
        info.setKp(json.getLong("kp"));
        info.setMinKp(json.getLong("minKp"));
        info.setMaxKp(json.getLong("maxKp"));
    }

    public void setKp(Long kp) {
        realmSet$kp(kp);
    }

    public void setLevel(Long level) {
        realmSet$level(level);
    }

    public void setMaxKp(Long maxKp) {
        realmSet$maxKp(maxKp);
    }

    public void setMinKp(Long minKp) {
        realmSet$minKp(minKp);
    }

    /**
     * The unmanaged implementations; a managed proxy overrides each of them.
     */
    @Override
    public Long realmGet$kp() {
        return kp;
    }

    @Override
    public Long realmGet$level() {
        return level;
    }

    @Override
    public Long realmGet$maxKp() {
        return maxKp;
    }

    @Override
    public Long realmGet$minKp() {
        return minKp;
    }

    @Override
    public void realmSet$kp(Long kp) {
        this.kp = kp;
    }

    @Override
    public void realmSet$level(Long level) {
        this.level = level;
    }

    @Override
    public void realmSet$maxKp(Long maxKp) {
        this.maxKp = maxKp;
    }

    @Override
    public void realmSet$minKp(Long minKp) {
        this.minKp = minKp;
    }
}
