/*
 * Holds a scene's id, name and type; compares by identity, not by value.
 */
package com.dalvalin.entity

class SceneItem(var sceneId: Int, var sceneName: String, var sceneType: Int)
