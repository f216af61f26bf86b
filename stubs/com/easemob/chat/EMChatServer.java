/*
 * Stand-in for the Easemob chat server (the real SDK and service are not available here).
 * One process-wide, in-memory server shared by every chat client in the JVM: accounts with
 * passwords and nicknames, contacts and friend invitations, groups with join applications, and
 * the conversations of each account. A message sent by one account lands in the sender's and the
 * receiver's conversation. Account names are case-insensitive (kept in lower case).
 * Tests drive it directly: createAccount, sendText (a second account writing to the app's user),
 * createGroup, acceptJoinApplication, setOnline(false) for "no network", setOpenRegistration(false)
 * for "unauthorized", reset().
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EMChatServer {
    public static final int NONETWORK_ERROR = -1001;
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    public static final int USER_NOT_FOUND = -1010;
    public static final int USER_ALREADY_EXISTS = -1015;
    public static final int UNAUTHORIZED = -1021;
    public static final int NOT_LOGGED_IN = -1030;
    public static final int GROUP_NOT_FOUND = -1050;
    public static final int GROUP_MEMBERS_ONLY = -1051;

    /** A friend invitation received by an account. */
    public static final class Invitation {
        public final String from;
        public final String reason;
        public final long time;

        Invitation(String from, String reason) {
            this.from = from;
            this.reason = reason;
            this.time = System.currentTimeMillis();
        }
    }

    interface Listener {
        void onMessage(EMMessage received);
    }

    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, String> nicks = new HashMap<String, String>();
    private static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private static final Map<String, List<Invitation>> invitations = new HashMap<String, List<Invitation>>();
    private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private static final Map<String, Set<String>> applications = new HashMap<String, Set<String>>();
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private static boolean online = true;
    private static boolean openRegistration = true;
    private static int groupSeq = 0;

    private EMChatServer() {
    }

    static String key(String name) {
        return name == null ? null : name.trim().toLowerCase();
    }

    static void addListener(Listener l) {
        listeners.add(l);
    }

    /** false makes every call fail with NONETWORK_ERROR (-1001). */
    public static synchronized void setOnline(boolean on) {
        online = on;
    }

    /** false makes account creation fail with UNAUTHORIZED (-1021). */
    public static synchronized void setOpenRegistration(boolean open) {
        openRegistration = open;
    }

    /** Forgets all accounts, contacts, groups and messages. */
    public static synchronized void reset() {
        passwords.clear();
        nicks.clear();
        contacts.clear();
        invitations.clear();
        groups.clear();
        applications.clear();
        conversations.clear();
        online = true;
        openRegistration = true;
    }

    static synchronized void checkNetwork() throws EaseMobException {
        if (!online) {
            throw new EaseMobException(NONETWORK_ERROR, "no network");
        }
    }

    private static void checkUser(String user) throws EaseMobException {
        if (!passwords.containsKey(user)) {
            throw new EaseMobException(USER_NOT_FOUND, "no such user: " + user);
        }
    }

    public static synchronized void createAccount(String user, String password) throws EaseMobException {
        checkNetwork();
        if (!openRegistration) {
            throw new EaseMobException(UNAUTHORIZED, "registration is not open");
        }
        String k = key(user);
        if (k == null || k.length() == 0 || password == null || password.length() == 0) {
            throw new EaseMobException(INVALID_PASSWORD_USERNAME, "empty user name or password");
        }
        if (passwords.containsKey(k)) {
            throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists: " + k);
        }
        passwords.put(k, password);
    }

    public static synchronized boolean hasAccount(String user) {
        return passwords.containsKey(key(user));
    }

    static synchronized void authenticate(String user, String password) throws EaseMobException {
        checkNetwork();
        String k = key(user);
        if (k == null || !passwords.containsKey(k) || !passwords.get(k).equals(password)) {
            throw new EaseMobException(INVALID_PASSWORD_USERNAME, "wrong user name or password");
        }
    }

    static synchronized void setNick(String user, String nick) {
        nicks.put(key(user), nick);
    }

    public static synchronized String getNick(String user) {
        return nicks.get(key(user));
    }

    /** from invites to; the invitation is kept for to, and (invitations being accepted) both become contacts. */
    public static synchronized void invite(String from, String to, String reason) throws EaseMobException {
        checkNetwork();
        String f = key(from), t = key(to);
        checkUser(f);
        checkUser(t);
        list(invitations, t).add(new Invitation(f, reason));
        set(contacts, f).add(t);
        set(contacts, t).add(f);
    }

    public static synchronized List<Invitation> getInvitations(String user) {
        return new ArrayList<Invitation>(list(invitations, key(user)));
    }

    public static synchronized List<String> getContacts(String user) throws EaseMobException {
        checkNetwork();
        return new ArrayList<String>(set(contacts, key(user)));
    }

    /** Creates a group owned by owner with the given members; returns its id. */
    public static synchronized String createGroup(String owner, String name, String description,
            boolean membersOnly, String... members) throws EaseMobException {
        checkNetwork();
        String o = key(owner);
        checkUser(o);
        EMGroup group = new EMGroup(String.valueOf(1000 + ++groupSeq), name, description, o, membersOnly);
        group.members.add(o);
        for (String m : members) {
            checkUser(key(m));
            group.members.add(key(m));
        }
        groups.put(group.getGroupId(), group);
        return group.getGroupId();
    }

    static synchronized EMGroup getGroup(String groupId) throws EaseMobException {
        checkNetwork();
        EMGroup g = groups.get(groupId);
        if (g == null) {
            throw new EaseMobException(GROUP_NOT_FOUND, "no such group: " + groupId);
        }
        return g.copy();
    }

    public static synchronized List<EMGroupInfo> getGroupsOf(String user) {
        List<EMGroupInfo> result = new ArrayList<EMGroupInfo>();
        for (EMGroup g : groups.values()) {
            if (g.members.contains(key(user))) {
                result.add(new EMGroupInfo(g.getGroupId(), g.getGroupName()));
            }
        }
        return result;
    }

    static synchronized void join(String groupId, String user, boolean apply) throws EaseMobException {
        EMGroup g = getGroup(groupId);
        String u = key(user);
        checkUser(u);
        if (apply) {
            set(applications, groupId).add(u);
        } else if (g.isMembersOnly()) {
            throw new EaseMobException(GROUP_MEMBERS_ONLY, "members-only group: apply to join");
        } else {
            groups.get(groupId).members.add(u);
        }
    }

    public static synchronized List<String> getJoinApplications(String groupId) {
        return new ArrayList<String>(set(applications, groupId));
    }

    /** The owner lets an applicant in. */
    public static synchronized void acceptJoinApplication(String groupId, String user) throws EaseMobException {
        getGroup(groupId);
        if (set(applications, groupId).remove(key(user))) {
            groups.get(groupId).members.add(key(user));
        }
    }

    /** The conversation of owner with peer as owner sees it (created when missing). */
    public static synchronized EMConversation getConversation(String owner, String peer) {
        Map<String, EMConversation> map = conversations.get(key(owner));
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            conversations.put(key(owner), map);
        }
        EMConversation c = map.get(key(peer));
        if (c == null) {
            c = new EMConversation(key(peer));
            map.put(key(peer), c);
        }
        return c;
    }

    static synchronized Map<String, EMConversation> getConversations(String owner) {
        Map<String, EMConversation> result = new LinkedHashMap<String, EMConversation>();
        Map<String, EMConversation> map = conversations.get(key(owner));
        if (map != null) {
            for (Map.Entry<String, EMConversation> e : map.entrySet()) {
                if (e.getValue().getMsgCount() > 0) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }

    /** Delivers a sent message: the sender keeps it, the receiver gets a received copy. */
    static void deliver(EMMessage sent) throws EaseMobException {
        EMMessage received;
        synchronized (EMChatServer.class) {
            checkNetwork();
            checkUser(key(sent.getFrom()));
            checkUser(key(sent.getTo()));
            getConversation(sent.getFrom(), sent.getTo()).add(sent, false);
            received = sent.receivedCopy();
            getConversation(sent.getTo(), sent.getFrom()).add(received, true);
        }
        for (Listener l : listeners) {
            l.onMessage(received);
        }
    }

    /** Account from sends a text to account to, as another chat client would. */
    public static EMMessage sendText(String from, String to, String text) throws EaseMobException {
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(text));
        m.setReceipt(key(to));
        m.from = key(from);
        deliver(m);
        m.status = EMMessage.Status.SUCCESS;
        return m;
    }

    private static <T> Set<T> set(Map<String, Set<T>> map, String k) {
        Set<T> s = map.get(k);
        if (s == null) {
            s = new LinkedHashSet<T>();
            map.put(k, s);
        }
        return s;
    }

    private static <T> List<T> list(Map<String, List<T>> map, String k) {
        List<T> l = map.get(k);
        if (l == null) {
            l = new ArrayList<T>();
            map.put(k, l);
        }
        return l;
    }
}
