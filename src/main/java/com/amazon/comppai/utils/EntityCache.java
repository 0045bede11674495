/*
 * Keeps a keyed set of entities in memory and mirrors each one to a preference store as Gson JSON.
 * The in-memory map is filled from the store on first access through getOrLoadMap, which every
 * read and write goes through. Subclasses supply each item's key and may supply a sort order and
 * an event that is posted on the EventBus after writes and removals.
 */
package com.amazon.comppai.utils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.di.ApplicationComponent;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class EntityCache<T> {

    private final Class<T> entityClass;
    private final PreferenceStoreWrapper storage;
    protected final EventBus eventBus;
    private final Gson gson;
    /**
     * Null until first loaded; after clearAll it is an empty map, so the store is not read again.
     */
    private Map<String, T> entries;

    public EntityCache(PreferenceStoreWrapper storage, Class<T> entityClass) {
        ApplicationComponent component = ComppaiApplication.getInstance().getAppComponent();
        eventBus = component.getEventBus();
        gson = component.getGson();
        this.storage = storage;
        this.entityClass = entityClass;
    }

    protected Comparator<T> getComparator() {
        return null;
    }

    protected Object getChangeEvent() {
        return null;
    }

    protected void postChangeEvent() {
        Object event = getChangeEvent();
        if(event != null) {
            eventBus.post(event);
        }
    }

    public void saveItem(T item) {
        putItem(item, true);
    }

    /**
     * Writes the item under its key in memory and in the store; with notify false no event is
     * posted, so a caller can batch several writes.
     */
    public synchronized void putItem(final T item, boolean notify) {
        final String id = keyOf(item);
        getOrLoadMap().put(id, item);
        storage.putString(id, gson.toJson(item));
        if(notify) {
            postChangeEvent();
        }
    }

    public void updateItem(T item) {
        replaceItemIfPresent(item, true);
    }

    /**
     * Only writes when the key is already cached, so an update for an unknown item does nothing
     * and posts no event; the nested synchronized putItem re-enters the same lock.
     */
    public synchronized void replaceItemIfPresent(T item, boolean notify) {
        final String id = keyOf(item);
        if(getOrLoadMap().containsKey(id)) {
            putItem(item, notify);
        }
    }

    public void putItems(List<T> list) {
        putAllItems(toMap(list));
    }

    public synchronized void putAllItems(Map<String, T> items) {
        getOrLoadMap().putAll(items);
        storage.putAll(items);
        postChangeEvent();
    }

    public void replaceItems(List<T> list) {
        replaceAllItems(toMap(list));
    }

    /**
     * Clears both memory and the store before the merge, so only the given items remain, with one
     * change event for the whole batch.
     */
    public synchronized void replaceAllItems(Map<String, T> items) {
        getOrLoadMap().clear();
        storage.clear();
        putAllItems(items);
    }

    protected abstract String keyOf(T item);

    /**
     * Items sharing a key collapse to one entry, the last in list order; two items keyed a give a
     * one-entry map holding the second.
     */
    protected Map<String, T> toMap(List<T> list) {
        Map<String, T> map = new HashMap<>(list.size());
        for(T item : list) {
            map.put(keyOf(item), item);
        }
        return map;
    }

    public synchronized void removeItem(final String id) {
        getOrLoadMap().remove(id);
        storage.remove(id);
        postChangeEvent();
    }

    public synchronized void clearAll() {
        entries = new ConcurrentHashMap<>();
        storage.clear();
        postChangeEvent();
    }

    public T getItem(String id) {
        return getOrLoadMap().get(id);
    }

    /**
     * Returns a copy; with a comparator the items are sorted into a LinkedHashMap so iteration
     * follows that order, otherwise the order is unspecified.
     */
    public Map<String, T> getAllMap() {
        Map<String, T> retVal;
        Map<String, T> items = getOrLoadMap();
        Comparator<T> comparator = getComparator();
        if(comparator == null) {
            retVal = new HashMap<>(items);
        } else {
            List<T> list = new ArrayList<>(items.values());
            Collections.sort(list, comparator);
            retVal = new LinkedHashMap<>(list.size());
            for(T item : list) {
                retVal.put(keyOf(item), item);
            }
        }
        return retVal;
    }

    public List<T> getAllItems() {
        List<T> items = new ArrayList<>(getOrLoadMap().values());
        Comparator<T> comparator = getComparator();
        if(comparator != null) {
            Collections.sort(items, comparator);
        }
        return items;
    }

    public int count() {
        return getOrLoadMap().size();
    }

    /**
     * On first call reads every stored value as JSON of entityClass, then runs onMapLoaded once;
     * being synchronized keeps two threads from loading at once.
     */
    protected synchronized Map<String, T> getOrLoadMap() {
        if (entries == null) {
            final Map<String, ?> all = storage.getAll();
            entries = new ConcurrentHashMap<>(all.size());
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                entries.put(entry.getKey(), gson.fromJson((String) entry.getValue(), entityClass));
            }
            onMapLoaded();
        }
        return entries;
    }

    protected void onMapLoaded() {
    }

    public Set<String> getKeys() {
        return new HashSet<>(getOrLoadMap().keySet());
    }
}
