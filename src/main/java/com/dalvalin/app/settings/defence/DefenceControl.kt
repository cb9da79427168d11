/*
 * Interface with no members; DefencePresenter implements it.
 */
package com.dalvalin.app.settings.defence

interface DefenceControl {
}
