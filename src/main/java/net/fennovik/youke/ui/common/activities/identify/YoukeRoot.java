/*
 * Declares an empty interface with no members, so implementing it adds no behaviour.
 */
package net.fennovik.youke.ui.common.activities.identify;

public interface YoukeRoot {
}
