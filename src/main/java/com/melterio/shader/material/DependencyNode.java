/*
 * Represents a node in a dependency graph tied to an AssetLoader. addDependency links two nodes in
 * both directions: it records the target in this node's dependencies and this node in the target's
 * dependents. A link that already exists is skipped.
 */
package com.melterio.shader.material;

import com.melterio.asset.AssetLoader;

import java.util.HashSet;
import java.util.Set;

class DependencyNode {

    final AssetLoader owner;
    final Set<DependencyNode> dependencies;
    final Set<DependencyNode> dependents;
    String name;
    String label;

    public DependencyNode(AssetLoader owner, String name) {
        this.owner = owner;
        this.dependencies = new HashSet<DependencyNode>();
        this.dependents = new HashSet<DependencyNode>();
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void addDependency(DependencyNode dependency) {
        if (!dependencies.contains(dependency)) {
            dependencies.add(dependency);
            dependency.dependents.add(this);
        }
    }
}
