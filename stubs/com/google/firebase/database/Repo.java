// Part of the Firebase Realtime Database stand-in (com.google.firebase.database): reads the tree
// from the local backend (GET <apiUrl>/__rtdb?path=...), polls <apiUrl>/__rtdb/version for
// changes, and hands value and child events to the listeners on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.StandInBackend;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves listeners by polling one version number every POLL_MS and, when it moves, reading every
 * listened path again in full and diffing against the last view, where Firebase keeps a connection
 * open and is pushed only the changes under each path, so events here can come a poll late. Reads
 * failing with 401 or 403 cancel the listener with PERMISSION_DENIED; other failed reads send no
 * event, a first read being tried again on each tick and a later one only when the version moves
 * again.
 */
final class Repo {
    static final long POLL_MS = 500;

    private static Repo current;

    /**
     * The client of the default FirebaseApp, as each app has its own database client; when that
     * app is replaced (a new start in the same process), the old client stops and drops its
     * listeners. Without a FirebaseApp the client stays offline.
     */
    static synchronized Repo get() {
        // Listeners added while there is no default FirebaseApp get no events, whereas in Firebase
        // FirebaseDatabase.getInstance already throws IllegalStateException then.
        FirebaseApp app = defaultApp();
        if (current == null || current.app != app) {
            if (current != null) current.shutdown();
            current = new Repo(app);
        }
        return current;
    }

    private static FirebaseApp defaultApp() {
        try {
            return FirebaseApp.getInstance();
        } catch (IllegalStateException notInitialised) {
            return null;
        }
    }

    /** One listener on one query. */
    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        volatile boolean active = true;
        boolean loaded;
        /** The query's view at the last delivery. */
        Object view;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }

        boolean matches(Query q, Object listener) {
            return (valueListener == listener || childListener == listener) && query.sameQuery(q);
        }
    }

    private final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService worker;
    private long lastVersion = Long.MIN_VALUE;

    private final FirebaseApp app;

    private Repo(FirebaseApp app) {
        this.app = app;
    }

    private String apiUrl() {
        return app == null ? null : StandInBackend.apiUrl(app);
    }

    private synchronized void shutdown() {
        for (Registration registration : registrations) registration.active = false;
        registrations.clear();
        if (worker != null) worker.shutdownNow();
    }

    void addValueListener(Query query, ValueEventListener listener, boolean once) {
        add(new Registration(query, listener, null, once));
    }

    void addChildListener(Query query, ChildEventListener listener) {
        add(new Registration(query, null, listener, false));
    }

    private synchronized void add(Registration registration) {
        registrations.add(registration);
        if (worker == null) {
            worker = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "firebase-database-stand-in");
                thread.setDaemon(true);
                return thread;
            });
            worker.scheduleWithFixedDelay(this::tick, POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
        }
        worker.execute(() -> load(registration, apiUrl()));
    }

    synchronized void remove(Query query, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.matches(query, listener)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    private synchronized List<Registration> snapshotOfRegistrations() {
        return new ArrayList<>(registrations);
    }

    /** Runs on the worker: first reads that failed are tried again, then changes are fetched. */
    private void tick() {
        if (app != defaultApp()) {
            // the app was replaced (a new start in the same process): this client stops
            shutdown();
            return;
        }
        String apiUrl = apiUrl();
        if (apiUrl == null) return;
        List<Registration> all = snapshotOfRegistrations();
        if (all.isEmpty()) return;
        long version;
        try {
            Object json = StandInBackend.getJson(apiUrl, "/__rtdb/version");
            version = ((JSONObject) json).getLong("version");
        } catch (Exception e) {
            // server not reachable yet: like the real client offline, keep waiting
            return;
        }
        boolean changed = version != lastVersion;
        lastVersion = version;
        for (Registration registration : all) {
            if (!registration.active) continue;
            if (!registration.loaded || changed) load(registration, apiUrl);
        }
    }

    /** Reads the registration's path and delivers what changed; on failure waits for the next tick. */
    private void load(Registration registration, String apiUrl) {
        if (!registration.active || apiUrl == null) return;
        Object node;
        try {
            node = Nodes.fromJson(StandInBackend.getJson(apiUrl,
                    "/__rtdb?path=" + StandInBackend.encode("/" + registration.query.path)));
        } catch (StandInBackend.HttpStatusException e) {
            if (e.status == 401 || e.status == 403) {
                cancel(registration, new DatabaseError(DatabaseError.PERMISSION_DENIED,
                        "Permission denied", e.getMessage()));
            }
            return;
        } catch (IOException e) {
            return;
        }
        Object view = registration.query.params.apply(node);
        boolean first = !registration.loaded;
        Object previous = registration.view;
        registration.loaded = true;
        registration.view = view;
        String key = registration.query.key();
        if (registration.once) {
            synchronized (this) {
                registrations.remove(registration);
            }
            DataSnapshot snapshot = new DataSnapshot(key, view);
            main.post(() -> registration.valueListener.onDataChange(snapshot));
            return;
        }
        if (registration.valueListener != null) {
            if (first || !Objects.equals(previous, view)) {
                DataSnapshot snapshot = new DataSnapshot(key, view);
                post(registration, () -> registration.valueListener.onDataChange(snapshot));
            }
            return;
        }
        deliverChildEvents(registration, asMap(previous), asMap(view));
    }

    private static Map<String, Object> asMap(Object view) {
        if (view instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) view;
            return map;
        }
        return Collections.emptyMap();
    }

    private void deliverChildEvents(Registration registration, Map<String, Object> before, Map<String, Object> after) {
        ChildEventListener listener = registration.childListener;
        for (Map.Entry<String, Object> entry : before.entrySet()) {
            if (!after.containsKey(entry.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        List<String> commonBefore = new ArrayList<>();
        for (String key : before.keySet()) if (after.containsKey(key)) commonBefore.add(key);
        List<String> commonAfter = new ArrayList<>();
        String previousKey = null;
        LinkedHashMap<String, String> previousKeys = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : after.entrySet()) {
            String childKey = entry.getKey();
            previousKeys.put(childKey, previousKey);
            if (!before.containsKey(childKey)) {
                DataSnapshot snapshot = new DataSnapshot(childKey, entry.getValue());
                String prev = previousKey;
                post(registration, () -> listener.onChildAdded(snapshot, prev));
            } else {
                commonAfter.add(childKey);
            }
            previousKey = childKey;
        }
        for (int i = 0; i < commonAfter.size(); i++) {
            String childKey = commonAfter.get(i);
            String predecessorAfter = i == 0 ? null : commonAfter.get(i - 1);
            int j = commonBefore.indexOf(childKey);
            String predecessorBefore = j == 0 ? null : commonBefore.get(j - 1);
            if (!Objects.equals(predecessorAfter, predecessorBefore)) {
                DataSnapshot snapshot = new DataSnapshot(childKey, after.get(childKey));
                String prev = previousKeys.get(childKey);
                post(registration, () -> listener.onChildMoved(snapshot, prev));
            }
        }
        for (String childKey : commonAfter) {
            if (!Objects.equals(before.get(childKey), after.get(childKey))) {
                DataSnapshot snapshot = new DataSnapshot(childKey, after.get(childKey));
                String prev = previousKeys.get(childKey);
                post(registration, () -> listener.onChildChanged(snapshot, prev));
            }
        }
    }

    /** An error ends the listener, as it does in Firebase. */
    private void cancel(Registration registration, DatabaseError error) {
        remove(registration.query, registration.valueListener != null ? registration.valueListener : registration.childListener);
        main.post(() -> {
            if (registration.valueListener != null) registration.valueListener.onCancelled(error);
            else registration.childListener.onCancelled(error);
        });
    }

    /** Delivers on the main thread unless the listener was removed in the meantime. */
    private void post(Registration registration, Runnable event) {
        main.post(() -> {
            if (registration.active) event.run();
        });
    }
}
