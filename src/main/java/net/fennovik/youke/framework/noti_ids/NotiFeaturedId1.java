/*
 * Empty class whose Class object ProviderId returns in rotation.
 */
package net.fennovik.youke.framework.noti_ids;

public class NotiFeaturedId1 {
}
