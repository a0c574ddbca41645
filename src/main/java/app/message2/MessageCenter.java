/*
 * Keeps one process-wide cache of notification messages in four categories (comment, at,
 * praise-and-thank, system), each as an ordered set of all ids plus a set of unread ids, with
 * message bodies in a shared id-to-message map. Server responses from refresh, load-more, polling
 * and delete requests flow through the merge methods into these sets, and each request callback
 * that succeeds then writes the whole state to file storage. The merge, getter, load, save, clear
 * and remove paths touch the eight id sets under this object's monitor, while the message map is
 * concurrent and is written outside it. onInitialize restores the saved state and then starts a
 * timer that polls for new messages.
 */
package app.message2;

import android.content.Context;

import app.api.response.BaseResponse;
import app.api.response.MessageListResponse;
import app.cache.ModuleInitializer;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.UserManager;
import app.message.Message;
import app.net.request.message.DelMessageRequest;
import app.net.request.message.LoadMoreMessagesRequest;
import app.net.request.message.RefreshMessagesRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.data.IndexedSet;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.TimerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class MessageCenter extends ModuleInitializer {

    /**
     * Eagerly created singleton returned by getInstance; every request callback and the timer work
     * on this one instance.
     */
    private static final MessageCenter instance = new MessageCenter();

    /**
     * Message bodies by id, including deleted and uncategorized ones that no id set lists;
     * saveToFile persists only the entries some id set references.
     */
    private Map<Long, Message> messageById = new ConcurrentHashMap<Long, Message>();

    /**
     * Each category has an all-ids set in merge order and a matching unread set; the merge paths
     * put an id in the unread set when its message had isRead false.
     */
    private IndexedSet<Long> commentIds = new IndexedSet<Long>();
    private IndexedSet<Long> newCommentIds = new IndexedSet<Long>();
    private IndexedSet<Long> atIds = new IndexedSet<Long>();
    private IndexedSet<Long> newAtIds = new IndexedSet<Long>();
    private IndexedSet<Long> praiseAndThankIds = new IndexedSet<Long>();
    private IndexedSet<Long> newPraiseAndThankIds = new IndexedSet<Long>();
    private IndexedSet<Long> systemIds = new IndexedSet<Long>();
    private IndexedSet<Long> newSystemIds = new IndexedSet<Long>();
    /**
     * Starting id passed to pollNewMessages; taken from the first message of each non-empty full
     * refresh or poll, and null until one of those succeeds.
     */
    private Long minCheckId;
    /**
     * Repeating poll scheduled by onInitialize, kept so a later initialize can cancel it before
     * scheduling a new one.
     */
    private TimerTask refreshTask;

    /**
     * Splits a mixed page into the four categories, caching every message but indexing only
     * non-deleted ones; a message matching none of the four types stays only in messageById. The
     * if/else chain puts each message in at most one category, tested in the order comment, at,
     * praise-and-thank, system.
     */
    private void mergeNew(List<Message> messages, boolean clear) {
        List<Long> allComment = new LinkedList<>();
        List<Long> newComment = new LinkedList<>();
        List<Long> allAt = new LinkedList<>();
        List<Long> newAt = new LinkedList<>();
        List<Long> allPraiseAndThank = new LinkedList<>();
        List<Long> newPraiseAndThank = new LinkedList<>();
        List<Long> allSystem = new LinkedList<>();
        List<Long> newSystem = new LinkedList<>();
        for (Message message : messages) {
            messageById.put(message.getId(), message);
            if (Message.isDeleted(message))
                continue;

            if (Message.isTypeComment(message)) {
                allComment.add(message.getId());
                if (!message.isRead())
                    newComment.add(message.getId());
            } else if (Message.isTypeAt(message)) {
                allAt.add(message.getId());
                if (!message.isRead())
                    newAt.add(message.getId());
            } else if (Message.isTypePraiseAndThank(message)) {
                allPraiseAndThank.add(message.getId());
                if (!message.isRead())
                    newPraiseAndThank.add(message.getId());
            } else if (Message.isTypeSystem(message)) {
                allSystem.add(message.getId());
                if (!message.isRead())
                    newSystem.add(message.getId());
            }
        }
        // The cap grows with the unread count: with 35 comments of which 5 are unread, the first
        // 20 ids are kept; with 30 unread, the first 30 are kept. The unread lists are passed on
        // uncapped, so an unread id beyond the cap can sit in the unread set without being in the
        // all set.
        List<Long> all;
        all = copyNew(allComment, Math.max(20, newComment.size()));
        // All arguments are id lists, so this resolves to the three-argument overload that merges
        // ids into the sets under the monitor.
        mergeComment(all, newComment, clear);
        all = copyNew(allAt, Math.max(20, newAt.size()));
        mergeAt(all, newAt, clear);
        all = copyNew(allPraiseAndThank, Math.max(20, newPraiseAndThank.size()));
        mergePraiseAndThank(all, newPraiseAndThank, clear);
        all = copyNew(allSystem, Math.max(20, newSystem.size()));
        mergeSystem(all, newSystem, clear);
    }

    /**
     * Returns a new list of the first num elements of src in their order; a null src or a num of
     * zero or less gives an empty list, and a num past the size copies everything.
     */
    public <T> List<T> copyNew(List<T> src, int num) {
        List<T> result = new LinkedList<>();
        if (src != null) {
            for (int i = 0; i < src.size() && i < num; i++)
                result.add(src.get(i));
        }
        return result;
    }

    /**
     * Each getter copies its set into a new ArrayList under the monitor, so callers get a snapshot
     * they can iterate while callbacks keep changing the live set.
     */
    public synchronized Collection<Long> getAllAt() {
        return new ArrayList<Long>(atIds);
    }

    public synchronized Collection<Long> getAllComment() {
        return new ArrayList<Long>(commentIds);
    }

    public synchronized Collection<Long> getAllPraiseAndThank() {
        return new ArrayList<Long>(praiseAndThankIds);
    }

    public synchronized Collection<Long> getAllSystem() {
        return new ArrayList<Long>(systemIds);
    }

    public synchronized Collection<Long> getNewAt() {
        return new ArrayList<Long>(newAtIds);
    }

    public synchronized Collection<Long> getNewComment() {
        return new ArrayList<Long>(newCommentIds);
    }

    public synchronized Collection<Long> getNewPraiseAndThank() {
        return new ArrayList<Long>(newPraiseAndThankIds);
    }

    public synchronized Collection<Long> getNewSystem() {
        return new ArrayList<Long>(newSystemIds);
    }

    /**
     * Requests another page of at-messages, passing lastId and count, and appends the returned ids
     * to the all-at set only; the unread set is untouched and deleted messages are not filtered
     * out, unlike the merge paths. State changes and is saved only when the HTTP response, the
     * parsed result and its message list are all present and successful; the caller's listener
     * runs in every case, after any save.
     */
    public void loadMoreAt(final Context context, long lastId, int count, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new LoadMoreMessagesRequest(context, Message.getTypeAt(), lastId, count),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (response.isSuccess() && result != null && result.isSuccess() && result.getMessages() != null) {
                            List<Long> ids = new ArrayList<Long>(result.getMessages().size());
                            for (Message message : result.getMessages()) {
                                messageById.put(message.getId(), message);
                                ids.add(message.getId());
                            }
                            // Bodies go into the map before the ids are added, so once an id is in
                            // the set its message can already be looked up.
                            synchronized (MessageCenter.this) {
                                atIds.addAll(ids);
                            }
                            saveToFile(context);
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same flow as loadMoreAt, for the comment sets.
     */
    public void loadMoreComment(final Context context, long lastId, final int count, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new LoadMoreMessagesRequest(context, Message.getTypeComment(), lastId, count),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (response.isSuccess() && result != null && result.isSuccess() && result.getMessages() != null) {
                            List<Long> ids = new ArrayList<Long>(result.getMessages().size());
                            for (Message message : result.getMessages()) {
                                messageById.put(message.getId(), message);
                                ids.add(message.getId());
                            }
                            synchronized (MessageCenter.this) {
                                commentIds.addAll(ids);
                            }
                            saveToFile(context);
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same flow as loadMoreAt, for the praise-and-thank sets.
     */
    public void loadMorePraiseAndThank(final Context context, long lastId, final int count, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new LoadMoreMessagesRequest(context, Message.getTypePraiseAndThank(), lastId, count),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (response.isSuccess() && result != null && result.isSuccess() && result.getMessages() != null) {
                            List<Long> ids = new ArrayList<Long>(result.getMessages().size());
                            for (Message message : result.getMessages()) {
                                messageById.put(message.getId(), message);
                                ids.add(message.getId());
                            }
                            synchronized (MessageCenter.this) {
                                praiseAndThankIds.addAll(ids);
                            }
                            saveToFile(context);
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same flow as loadMoreAt, for the system sets.
     */
    public void loadMoreSystem(final Context context, long lastId, final int count, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new LoadMoreMessagesRequest(context, Message.getTypeSystem(), lastId, count),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (response.isSuccess() && result != null && result.isSuccess() && result.getMessages() != null) {
                            List<Long> ids = new ArrayList<Long>(result.getMessages().size());
                            for (Message message : result.getMessages()) {
                                messageById.put(message.getId(), message);
                                ids.add(message.getId());
                            }
                            synchronized (MessageCenter.this) {
                                systemIds.addAll(ids);
                            }
                            saveToFile(context);
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Single-category form of mergeNew: caches every message and indexes each non-deleted one as
     * an at-message with no type check and no cap, then merges with the clear flag given.
     */
    public void mergeAt(List<Message> messages, boolean clear) {
        List<Long> all = new LinkedList<>();
        List<Long> newer = new LinkedList<>();
        for (Message message : messages) {
            messageById.put(message.getId(), message);
            if (Message.isDeleted(message))
                continue;
            all.add(message.getId());
            if (!message.isRead())
                newer.add(message.getId());
        }
        mergeAt(all, newer, clear);
    }

    /**
     * Same as the message-list mergeAt, indexing every non-deleted message as a comment.
     */
    public void mergeComment(List<Message> messages, boolean clear) {
        List<Long> all = new LinkedList<>();
        List<Long> newer = new LinkedList<>();
        for (Message message : messages) {
            messageById.put(message.getId(), message);
            if (Message.isDeleted(message))
                continue;
            all.add(message.getId());
            if (!message.isRead())
                newer.add(message.getId());
        }
        mergeComment(all, newer, clear);
    }

    /**
     * Same as the message-list mergeAt, indexing every non-deleted message as praise-and-thank.
     */
    public void mergePraiseAndThank(List<Message> messages, boolean clear) {
        List<Long> all = new LinkedList<>();
        List<Long> newer = new LinkedList<>();
        for (Message message : messages) {
            messageById.put(message.getId(), message);
            if (Message.isDeleted(message))
                continue;
            all.add(message.getId());
            if (!message.isRead())
                newer.add(message.getId());
        }
        mergePraiseAndThank(all, newer, clear);
    }

    /**
     * Same as the message-list mergeAt, indexing every non-deleted message as a system message.
     */
    public void mergeSystem(List<Message> messages, boolean clear) {
        List<Long> all = new LinkedList<>();
        List<Long> newer = new LinkedList<>();
        for (Message message : messages) {
            messageById.put(message.getId(), message);
            if (Message.isDeleted(message))
                continue;
            all.add(message.getId());
            if (!message.isRead())
                newer.add(message.getId());
        }
        mergeSystem(all, newer, clear);
    }

    /**
     * Requests 100 messages of any type and rebuilds each category's all set from them, since
     * clear is true, while each unread set is only merged with the new unread ids, never emptied.
     * Only a successful non-empty page changes state; an empty one leaves the sets and minCheckId
     * as they were, and the listener runs either way.
     */
    public void refreshAllMessage(final Context context, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new RefreshMessagesRequest(context, 100, null, null),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (BaseResponse.isSuccess(result) && result.getMessages() != null && result.getMessages().size() > 0) {
                            // The first returned message becomes the starting id for the next
                            // pollNewMessages call.
                            minCheckId = result.getMessages().get(0).getId();
                            mergeNew(result.getMessages(), true);
                            saveToFile(context);
                            EventBus.getInstance().post("NOTIFICATION_MESSAGE_NEW", null);
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Requests 20 at-messages. Unlike refreshAllMessage, a successful but empty list still merges
     * with clear true, which empties the all-at set while the unread set is merged with an empty
     * list; the save and the event still happen.
     */
    public void refreshAt(final Context context, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new RefreshMessagesRequest(context, 20, Message.getTypeAt(), null),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            if (result.getMessages() != null) {
                                mergeAt(result.getMessages(), true);
                                saveToFile(context);
                                EventBus.getInstance().post("NOTIFICATION_MESSAGE_NEW", null);
                            }
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same as refreshAt for comments, 20 per page.
     */
    public void refreshComment(final Context context, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new RefreshMessagesRequest(context, 20, Message.getTypeComment(), null),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            if (result.getMessages() != null) {
                                mergeComment(result.getMessages(), true);
                                saveToFile(context);
                                EventBus.getInstance().post("NOTIFICATION_MESSAGE_NEW", null);
                            }
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same as refreshAt for praise-and-thank, 20 per page.
     */
    public void refreshPraiseAndThank(final Context context, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new RefreshMessagesRequest(context, 20, Message.getTypePraiseAndThank(), null),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            if (result.getMessages() != null) {
                                mergePraiseAndThank(result.getMessages(), true);
                                saveToFile(context);
                                EventBus.getInstance().post("NOTIFICATION_MESSAGE_NEW", null);
                            }
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same as refreshAt for system messages, but asks for 100 and then trims the unread system set
     * to this page.
     */
    public void refreshSystem(final Context context, RequestTask.ResultCallback<MessageListResponse> listener) {
        RequestTask.execute(new RefreshMessagesRequest(context, 100, Message.getTypeSystem(), null),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (BaseResponse.isSuccess(result)) {
                            if (result.getMessages() != null) {
                                mergeSystem(result.getMessages(), true);
                                saveToFile(context);

                                // The set is built from every returned message, deleted ones
                                // included, so an id that was already unread keeps its place even
                                // if its message now comes back deleted.
                                Set<Long> ids = new HashSet<Long>();
                                for (Message m : result.getMessages())
                                    ids.add(m.getId());
                                // Drops unread system ids that are not in this page, so the system
                                // unread set can only hold ids the server just returned.
                                synchronized (MessageCenter.this) {
                                    newSystemIds.retainAll(ids);
                                }
                                EventBus.getInstance().post("NOTIFICATION_MESSAGE_NEW", null);
                            }
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Deletes one message on the server; on success its id leaves all eight sets and the state is
     * saved, with any exception from that swallowed so the caller's listener still runs. The body
     * stays in messageById, but saveToFile leaves it out of the file because no set references it.
     */
    public void requestDeleteMessage(final Context context, final long messageId, RequestTask.ResultCallback<BaseResponse> listener) {
        BaseRequest request = new DelMessageRequest(context, messageId);
        RequestTask.ResultCallback<BaseResponse> requestTaskListener = new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
                if (BaseResponse.isSuccess(result)) {
                    try {
                        removeMessage(messageId);
                        saveToFile(context);
                    } catch (Exception ex) {

                    }
                }
                if (listener != null)
                    listener.actionFinished(request, response, result);
            }
        };
        RequestTask.execute(request, BaseResponse.class, requestTaskListener);
    }


    public static MessageCenter getInstance() {
        return instance;
    }

    /**
     * Set by onInitialize and reset by removeDeadListeners; isInitialized reports it.
     */
    private boolean initialized = false;

    private void saveToFile(Context context) {
        // Ids whose messages were never cached are skipped, since ConcurrentHashMap rejects
        // null values.
        Map<Long, Message> allMessages = new ConcurrentHashMap<Long, Message>();
        // The snapshot is taken under the monitor so it reflects one state of all eight sets; if
        // building it throws, every set and the snapshot are emptied, so the files written next
        // hold an empty cache rather than a partial one.
        synchronized (this) {
            try {
                for (IndexedSet<Long> ids : Arrays.asList(commentIds, newCommentIds, atIds, newAtIds,
                        praiseAndThankIds, newPraiseAndThankIds, systemIds, newSystemIds)) {
                    for (Long id : ids) {
                        Message message = messageById.get(id);
                        if (message != null)
                            allMessages.put(id, message);
                    }
                }
            } catch (Exception ex) {
                commentIds.clear();
                newCommentIds.clear();
                atIds.clear();
                newAtIds.clear();
                praiseAndThankIds.clear();
                newPraiseAndThankIds.clear();
                systemIds.clear();
                newSystemIds.clear();
                allMessages.clear();
            }
        }
        // The writes run after the monitor is released; each set and the message snapshot go under
        // the key that loadFromFile reads back.
        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_ALL2", allMessages);

        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_COMMENT2", commentIds);
        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_COMMENT_NEW2", newCommentIds);

        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_AT2", atIds);
        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_AT_NEW2", newAtIds);

        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_PRAISE_AND_THANK2", praiseAndThankIds);
        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW2", newPraiseAndThankIds);

        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_SYSTEM2", systemIds);
        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_SYSTEM_NEW2", newSystemIds);

        FileStorage.writeObject(context, "KEY_FILE_MESSAGE_CHECK_NEW_MIN_ID", minCheckId);
    }

    @Override
    protected boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Passes 200 as the count and minCheckId as the starting id, null until a full refresh or poll
     * has set it, and merges with clear false so the page is added to the existing ids. Only
     * logged-in users poll, there is no caller listener, and a failed or empty response changes
     * nothing.
     */
    public void pollNewMessages(final Context context) {
        if (!UserManager.getInstance().isLoggedIn())
            return;

        RequestTask.execute(new RefreshMessagesRequest(context, 200, null, minCheckId),
                MessageListResponse.class, new RequestTask.ResultCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, MessageListResponse result) {
                        if (BaseResponse.isSuccess(result) && result.getMessages() != null && result.getMessages().size() > 0) {
                            minCheckId = result.getMessages().get(0).getId();
                            mergeNew(result.getMessages(), false);
                            saveToFile(context);
                            EventBus.getInstance().post("NOTIFICATION_MESSAGE_NEW", null);
                        }
                    }
                });
    }

    /**
     * Reads every key before taking the monitor, so disk access does not hold up the getters and
     * merges, then adds the loaded data to the current sets without clearing them first. A null
     * result for any key is skipped, leaving that set as it was; the locals shadow the fields,
     * hence the explicit this.
     */
    private void loadFromFile(Context context) {
        Map<Long, Message> allMessages = FileStorage.loadMap(context, "KEY_FILE_MESSAGE_ALL2", Long.class, Message.class);

        List<Long> commentIds = FileStorage.loadList(context, "KEY_FILE_MESSAGE_COMMENT2", Long.class);
        List<Long> newCommentIds = FileStorage.loadList(context, "KEY_FILE_MESSAGE_COMMENT_NEW2", Long.class);

        List<Long> atIds = FileStorage.loadList(context, "KEY_FILE_MESSAGE_AT2", Long.class);
        List<Long> newAtIds = FileStorage.loadList(context, "KEY_FILE_MESSAGE_AT_NEW2", Long.class);

        List<Long> praiseAndThankIds = FileStorage.loadList(context, "KEY_FILE_MESSAGE_PRAISE_AND_THANK2", Long.class);
        List<Long> newPraiseAndThankIds = FileStorage.loadList(context, "KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW2", Long.class);

        List<Long> systemIds = FileStorage.loadList(context, "KEY_FILE_MESSAGE_SYSTEM2", Long.class);
        List<Long> newSystemIds = FileStorage.loadList(context, "KEY_FILE_MESSAGE_SYSTEM_NEW2", Long.class);

        synchronized (this) {
            if (allMessages != null)
                this.messageById.putAll(allMessages);

            if (commentIds != null)
                this.commentIds.addAll(commentIds);

            if (newCommentIds != null)
                this.newCommentIds.addAll(newCommentIds);

            if (atIds != null)
                this.atIds.addAll(atIds);

            if (newAtIds != null)
                this.newAtIds.addAll(newAtIds);

            if (praiseAndThankIds != null)
                this.praiseAndThankIds.addAll(praiseAndThankIds);

            if (newPraiseAndThankIds != null)
                this.newPraiseAndThankIds.addAll(newPraiseAndThankIds);

            if (systemIds != null)
                this.systemIds.addAll(systemIds);

            if (newSystemIds != null)
                this.newSystemIds.addAll(newSystemIds);
        }
    }

    @Override
    protected void onInitialize(Context context) {
        // The flag is set before loading, so isInitialized is already true while the files are
        // read.
        initialized = true;

        loadFromFile(context);
        {
            // Cancelling the earlier task keeps a repeated initialize from leaving two repeating
            // polls on the timer.
            if (this.refreshTask != null)
                this.refreshTask.cancel();

            // polls for new messages and fans after 3 s, then every 2 min
            this.refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // The login check runs on every tick, so while logged out the timer keeps
                    // firing but skips both requests.
                    if (!UserManager.getInstance().isLoggedIn())
                        return;
                    pollNewMessages(AppManager.getInstance().getAppContext());
                    // This UserManager is the class in app.main.core.manager.user, not the
                    // imported app.config one used for the login checks.
                    app.main.core.manager.user.UserManager.getInstance().refreshNewFans(AppManager.getInstance().getAppContext(), null);
                }
            };
            TimerHelper.scheduleRepeating(refreshTask, 3 * 1000L, 120 * 1000L);
        }
    }

    /**
     * Empties all unread sets under the monitor and then saves, so the files no longer hold the
     * old unread ids.
     */
    public void clearNew() {
        try {
            synchronized (this) {
                this.newAtIds.clear();
                this.newCommentIds.clear();
                this.newPraiseAndThankIds.clear();
                this.newSystemIds.clear();
            }
            // The save runs after the monitor is released; an exception from clearing or saving is
            // swallowed.
            saveToFile(AppManager.getInstance().getAppContext());
        } catch (Exception ex) {

        }
    }

    /**
     * messageId is boxed to Long for each remove call, since Java never narrows long to int
     * implicitly, so removal matches by value; the body in messageById is left in place.
     */
    private void removeMessage(long messageId) {
        synchronized (this) {
            this.commentIds.remove(messageId);
            this.newCommentIds.remove(messageId);
            this.atIds.remove(messageId);
            this.newAtIds.remove(messageId);
            this.praiseAndThankIds.remove(messageId);
            this.newPraiseAndThankIds.remove(messageId);
            this.systemIds.remove(messageId);
            this.newSystemIds.remove(messageId);
        }
    }

    /**
     * With clear true the all set is emptied first, so only the incoming ids go into
     * CryptoUtils.mergeOne; with clear false the incoming and existing ids are merged. Both merged
     * results are computed before either set is cleared and refilled, and clear never empties the
     * unread set, which is only merged with newMessageIds.
     */
    public synchronized void mergeAt(Collection<Long> messageIds, Collection<Long> newMessageIds, boolean clear) {
        if (clear)
            atIds.clear();
        Collection<Long> rt = CryptoUtils.mergeOne(messageIds, atIds);
        Collection<Long> newRt = CryptoUtils.mergeOne(newMessageIds, newAtIds);
        this.atIds.clear();
        this.atIds.addAll(rt);
        this.newAtIds.clear();
        this.newAtIds.addAll(newRt);
    }

    /**
     * Same steps as the id-collection mergeAt, on the comment sets.
     */
    public synchronized void mergeComment(Collection<Long> messageIds, Collection<Long> newMessageIds, boolean clear) {
        if (clear)
            commentIds.clear();
        Collection<Long> rt = CryptoUtils.mergeOne(messageIds, commentIds);
        Collection<Long> newRt = CryptoUtils.mergeOne(newMessageIds, newCommentIds);
        this.commentIds.clear();
        this.commentIds.addAll(rt);
        this.newCommentIds.clear();
        this.newCommentIds.addAll(newRt);
    }

    /**
     * Same steps as the id-collection mergeAt, on the praise-and-thank sets.
     */
    public synchronized void mergePraiseAndThank(Collection<Long> messageIds, Collection<Long> newMessageIds, boolean clear) {
        if (clear)
            praiseAndThankIds.clear();
        Collection<Long> rt = CryptoUtils.mergeOne(messageIds, praiseAndThankIds);
        Collection<Long> newRt = CryptoUtils.mergeOne(newMessageIds, newPraiseAndThankIds);
        this.praiseAndThankIds.clear();
        this.praiseAndThankIds.addAll(rt);
        this.newPraiseAndThankIds.clear();
        this.newPraiseAndThankIds.addAll(newRt);
    }

    /**
     * Like the other three merge methods this one is synchronized.
     */
    public synchronized void mergeSystem(Collection<Long> messageIds, Collection<Long> newMessageIds, boolean clear) {
        // Same clear-then-merge steps as the id-collection mergeAt, on the system sets.
        if (clear)
            systemIds.clear();
        Collection<Long> rt = CryptoUtils.mergeOne(messageIds, systemIds);
        Collection<Long> newRt = CryptoUtils.mergeOne(newMessageIds, newSystemIds);
        this.systemIds.clear();
        this.systemIds.addAll(rt);
        this.newSystemIds.clear();
        this.newSystemIds.addAll(newRt);
    }

    /**
     * Resets in-memory state and the initialized flag so the next initialize reloads from files;
     * minCheckId is kept, and the timer keeps running.
     */
    @Override
    public void removeDeadListeners() {
        try {
            this.atIds.clear();
            this.newAtIds.clear();
            this.commentIds.clear();
            this.newCommentIds.clear();
            this.praiseAndThankIds.clear();
            this.newPraiseAndThankIds.clear();
            this.systemIds.clear();
            this.newSystemIds.clear();
            // The message map is emptied too, so a saveToFile before the next initialize would
            // overwrite the files with empty sets.
            this.messageById.clear();
        } catch (Exception ex) {

        }
        // A later onInitialize loads the files again and cancels the still-running refreshTask
        // before scheduling a new one.
        initialized = false;
   }
}
