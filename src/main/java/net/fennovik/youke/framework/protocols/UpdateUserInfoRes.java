/*
 * Marks the reply to a profile update and adds no fields to what BaseProtocolRes carries.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class UpdateUserInfoRes extends BaseProtocolRes {

}
