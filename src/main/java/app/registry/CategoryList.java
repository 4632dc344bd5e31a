/*
 * Keeps one raw list whose elements each method reads as a different type: strings in addCategory
 * and buildDescriptor, PathTrim in drawPath, EncoderEntry in findHandler and ListItem in get. An
 * instance may only hold what its callers expect, or the casts throw ClassCastException. The
 * no-argument constructor leaves the list null, which only addCategory and buildDescriptor handle.
 */
package app.registry;

import android.graphics.Path;
import android.os.Bundle;

import codec.Encoder;

import content.PathTrim;

import graphics.PathUtils;

import items.Item;
import items.ItemSource;
import items.ListItem;

import java.util.ArrayList;
import java.util.Iterator;

import routing.RouteSelector;

import shared.SharedState;

public final class CategoryList
        implements ItemSource {
    public ArrayList categories;

    public CategoryList(int variant) {
        this.categories = new ArrayList();
    }

    public void addCategories(ArrayList list) {
        // A null list throws NullPointerException here; for the list [a, b, a], addCategory adds
        // only a and b, in that order.
        if (list.isEmpty())
            return;
        Iterator iterator = list.iterator();
        while (iterator.hasNext())
            addCategory((String) iterator.next());
    }

    public void addCategory(String category) {
        if (category == null)
            throw new IllegalArgumentException("category must not be null");
        if (this.categories == null)
            this.categories = new ArrayList();
        if (!this.categories.contains(category))
            this.categories.add(category);
    }

    public void drawPath(Path path) {
        ArrayList list = this.categories;
        // Walks from last to first, so trims apply in reverse; start 25, end 75, offset 90 becomes
        // applyTrim(path, 0.25, 0.75, 0.25).
        for (int i = list.size() - 1; i >= 0; i--) {
            PathTrim trim = (PathTrim) list.get(i);
            SharedState sharedState = PathUtils.sharedState;
            // start and end are percentages, offset is in degrees
            if (trim != null && !trim.hidden) {
                PathUtils.applyTrim(path, trim.start.floatValue() / 100.0F, trim.end.floatValue() / 100.0F, trim.offset.floatValue() / 360.0F);
            }
        }
    }

    public RouteSelector buildDescriptor() {
        // A non-null but empty list still builds a new selector rather than EMPTY.
        if (this.categories == null) {
            return RouteSelector.EMPTY;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("controlCategories", this.categories);
        return new RouteSelector(this.categories, bundle);
    }

    public synchronized Encoder findHandler(Class type) {
        int size = categories.size();
        // The first match in list order wins: with entries for Object then String,
        // findHandler(String.class) returns the Object encoder. No match returns null.
        for (int i = 0; i < size; i++) {
            EncoderEntry entry = (EncoderEntry) categories.get(i);
            if (entry.dataClass.isAssignableFrom(type)) {
                return entry.encoder;
            }
        }
        return null;
    }

    @Override
    public Item get(int index) {
        return (ListItem) this.categories.get(index);
    }

    public CategoryList() {}
}
