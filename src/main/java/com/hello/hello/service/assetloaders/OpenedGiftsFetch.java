/*
 * Loads a user's gifts as a list of GiftInfo sorted by GiftInfo's own ordering. fetchGifts picks
 * the node: for the signed-in user it reads /userPrivate/<id>/allGifts, for anyone else
 * /userProfile/<id>/openedGifts. Both snapshots go through parseGifts, which maps each child to a
 * GiftInfo using the child's key.
 */
package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.GiftInfo;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.SnapshotTask;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenedGiftsFetch extends NetworkFetch<DataSnapshot, ArrayList<GiftInfo>> {
    private static final String LOG_TAG = "g1";

    /**
     * User whose gifts are read; also passed to GiftInfo.mapJson for every child.
     */
    private final String userId;

    public OpenedGiftsFetch(String userId) {
        this.userId = userId;
    }


    private SnapshotTask getPrivateGiftsRequest() {
        // Takes the session's user id; fetchGifts calls this only when that id equals userId, so
        // both name the same user.
        return new SnapshotTask("/userPrivate/%s/allGifts", UserDataManager.getInstance().getUserId());
    }

    private ArrayList parseGifts(DataSnapshot dataSnapshot) throws TaskException {
        try {
            // The long child count is cast to int just to size the list.
            int dataSnapshotCount = (int) dataSnapshot.getChildrenCount();
            ArrayList<GiftInfo> giftInfos = new ArrayList<>(dataSnapshotCount);
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                GiftInfo giftInfo = new GiftInfo();
                JSONObject json = CommonHelpers.snapshotToJsonObject(child);
                GiftInfo.mapJson(giftInfo, json, userId, child.getKey());
                giftInfos.add(giftInfo);
            }
            Collections.sort(giftInfos);
            return giftInfos;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Attempting to parse opened gifts jsonArray.");
            e.printStackTrace();
        }
        return null;
    }

    public SnapshotTask getOpenedGiftsRequest() {
        return new SnapshotTask("/userProfile/%s/openedGifts", userId);
    }

    public Promise<ArrayList<GiftInfo>> fetchGifts() {
        Promise.Continuation parser = (Promise.Continuation<DataSnapshot, ArrayList>) dataSnapshot ->
                parseGifts(dataSnapshot)
        ;
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            return buildRequest(getPrivateGiftsRequest()).then(parser);
        }
        return buildRequest(getOpenedGiftsRequest()).then(parser);
    }

}
