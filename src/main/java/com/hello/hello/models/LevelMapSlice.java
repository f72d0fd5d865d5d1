/*
 * A named part of the level map that covers minLevel through maxLevel. It holds its LevelPoints
 * and embedded animations in the order they were added, and the getters return those live lists,
 * not copies.
 */
package com.hello.hello.models;

import com.hello.hello.milestones.level_map.embedded.EmbeddedAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelMapSlice {
    private String name;
    private Level minLevel;
    private Level maxLevel;
    private List<LevelPoint> points;
    private List<EmbeddedAnimation> embeddedAnimations;

    public LevelMapSlice(String name, Level minLevel, Level maxLevel) {
        this.name = name;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        points = new ArrayList<>();
        embeddedAnimations = new ArrayList<>();
    }

    public void addEmbeddedAnimation(EmbeddedAnimation embeddedAnimation) {
        embeddedAnimations.add(embeddedAnimation);
    }

    public void addPoint(LevelPoint point) {
        points.add(point);
    }

    public List<EmbeddedAnimation> getEmbeddedAnimations() {
        return embeddedAnimations;
    }

    public Level getMaxLevel() {
        return maxLevel;
    }

    public Level getMinLevel() {
        return minLevel;
    }

    public String getName() {
        return name;
    }

    public List<LevelPoint> getPoints() {
        return points;
    }

    /**
     * The map is rebuilt on every call and keyed by getVersion, so "3" and "3.0" both map to
     * "3.0". For duplicate versions, the last point in the list wins.
     */
    public Map<String, LevelPoint> getPointsMap() {
        Map<String, LevelPoint> map = new HashMap<>();
        for (LevelPoint point : points) {
            map.put(point.getVersion(), point);
        }
        return map;
    }
}
