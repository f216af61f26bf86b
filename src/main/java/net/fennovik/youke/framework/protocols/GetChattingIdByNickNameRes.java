/*
 * Wraps the nickname lookup reply as one result that holds a list of chatting entries. The element
 * type is borrowed from GetKnickNameByChattingIdRes, so any change to that nested type changes
 * this response too.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetChattingIdByNickNameRes extends BaseProtocolRes {
    public static class GetChattingListResult {
        /**
         * The list reference is stored and returned as is. It is null until set, and callers can
         * modify it in place.
         */
        ArrayList<GetKnickNameByChattingIdRes.Chatting> listChatting;

        public ArrayList<GetKnickNameByChattingIdRes.Chatting> getListChatting() {
            return listChatting;
        }

        public void setListChatting(ArrayList<GetKnickNameByChattingIdRes.Chatting> listChatting) {
            this.listChatting = listChatting;
        }
    }

    private GetChattingListResult result;

    public GetChattingListResult getResult() {
        return result;
    }

    public void setResult(GetChattingListResult result) {
        this.result = result;
    }


}
