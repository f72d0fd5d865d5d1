/*
 * Listens to the current user's potentials node, which holds incoming and system groups of ids. An
 * empty node zeroes both potential counts. Otherwise, while autoShow is set, notifyPotentials
 * passes each group's keys to UserSyncService.listPotentials, or schedules a cache clear when a
 * group is missing.
 */
package com.hello.hello.service.config.listeners;

import android.os.Handler;
import android.os.Looper;

import com.hello.hello.enums.MessageSource;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.sync.UserSyncService;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class PotentialsRequest extends BaseRequest {
    /**
     * When false, non-empty responses are ignored entirely; set through setAutoShow.
     */
    private boolean autoShow = true;
    public PotentialsRequest(RequestCallback callback) {
        super(callback, "/userPrivate/%s/potentials", UserDataManager.getInstance().getUserId());
    }

    private ArrayList<String> toKeyList(JSONObject jsonObject){
        // Only the keys are kept; for example, {"a":true,"b":true} gives a list holding a and b.
        Iterator i = jsonObject.keys();
        ArrayList<String> ids = new ArrayList<>();
        while (i.hasNext()) {
            ids.add((String)i.next());
        }
        return ids;
    }

    @Override
    public void handleResponse(JSONObject jsonObject) throws TaskException {
        if (jsonObject == null) {
            UserDataManager.getInstance().setNumReceivedPotentials(0);
            UserDataManager.getInstance().setNumSuggestedPotentials(0);
            return;
        }
        if (autoShow)
            notifyPotentials(jsonObject);
    }

    public PotentialsRequest setAutoShow(Boolean show) {
        this.autoShow = show;
        return this;
    }

    public void notifyPotentials(JSONObject jsonObject) {
        JSONObject incoming = jsonObject.optJSONObject("incoming");
        if(incoming != null)
            UserSyncService.listPotentials(MessageSource.INCOMING, toKeyList(incoming));
        else
            new Handler(Looper.getMainLooper()).postDelayed(() -> UserSyncService.clearSuggestionsCache(), 50);
        JSONObject system = jsonObject.optJSONObject("system");
        if(system != null)
            UserSyncService.listPotentials(MessageSource.SYSTEM, toKeyList(system));
        else
            new Handler(Looper.getMainLooper()).postDelayed(() -> UserSyncService.clearPendingCache(), 50);
    }
}
