/*
 * Holds the in-memory state for groups, group topics, topic comments and praises, and sends the
 * network requests that change it. Each public request method calls RequestTask.execute. Its
 * result callback updates the shared maps and lists on success and posts an EventBus notification
 * where views must refresh. It then forwards the request, response and result to the caller's
 * callback. Topics are kept once in topicCache by id, while page lists, hot lists and comment id
 * lists hold only ids, which are resolved against topicCache or commentCache when read.
 * onInitialize restores part of this state from FileStorage, the save methods write it back, and
 * removeDeadListeners clears it all.
 */
package group.topic;

import android.content.Context;

import app.api.response.AddTrainResponse;
import app.api.response.BaseResponse;
import app.api.response.CommentListResponse;
import app.api.response.GroupListResponse;
import app.api.response.GroupStatListResponse;
import app.api.response.GroupStatResponse;
import app.api.response.GroupTopicResponse;
import app.api.response.GroupTopicVoteResponse;
import app.api.response.GroupUserListResponse;
import app.api.response.GroupUserResponse;
import app.api.response.PartakeTopicListResponse;
import app.api.response.PraiseTopicPageResponse;
import app.api.response.PraiseTopicsResponse;
import app.api.response.UsersResponse;
import app.cache.ModuleInitializer;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.BackgroundExecutor;
import app.config.UserManager;
import app.group.comment.CancelPraiseCommentRequest;
import app.group.comment.DeleteGroupTopicCommentRequest;
import app.group.comment.GetGroupTopicCommentsByIdsRequest;
import app.group.comment.LoadMoreGroupTopicCommentsRequest;
import app.group.comment.LoadTopicCommentPageRequest;
import app.group.comment.PraiseTopicCommentRequest;
import app.group.comment.RefreshGroupTopicCommentsRequest;
import app.model.Article;
import app.model.BaseModel;
import app.model.Comment;
import app.model.CommunityPost;
import app.model.DefaultProgram;
import app.model.Group;
import app.model.GroupStat;
import app.model.GroupUser;
import app.model.TopicGroup;
import app.model.TopicRecord;
import app.model.TopicThank;
import app.net.api.SignedRequest;
import app.net.api.UnsignedRequest;
import app.net.praise.GetPraiseTopicByIdsRequest;
import app.net.praise.GetPraiseTopicCommentByIdsRequest;
import app.net.praise.ThankPraiseTopicCommentRequest;
import app.net.request.group.LoadMoreGroupUsersRequest;
import app.net.request.group.RefreshGroupUsersRequest;
import app.network.group.GetAllGroups;
import app.network.group.GetGroupStat;
import app.network.group.GetJoinedGroups;
import app.network.group.JoinGroup;
import app.network.group.LeaveGroup;
import app.network.topic.CancelPraiseTopic;
import app.network.topic.GetTopicById;
import app.network.topic.GetTopicByIds;
import app.network.topic.LoadGroupTopicPage;
import app.network.topic.LoadMorePraiseTopic;
import app.network.topic.LoadPartakeTopics;
import app.network.topic.PraiseTopic;
import app.network.topic.PublishGroupTopic;
import app.network.topic.RefreshPraiseTopic;
import app.network.topic.ThankPraiseTopic;
import app.network.topic.VoteGroupTopic;
import app.program.PageResult;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupTopicManager extends ModuleInitializer {
   /**
    * Created eagerly and returned by getInstance; the constructor is public, so any other instance
    * has caches of its own.
    */
   private static final GroupTopicManager instance = new GroupTopicManager();
   /**
    * Readers and queryAllGroups lock this list itself; hotGroupIds is also changed while holding
    * this same lock.
    */
   private List<Group> groups;
   /**
    * Ids of hot groups, turned into Group objects through findGroup when getHotGroups runs.
    */
   private List<Long> hotGroupIds;
   /**
    * Member list per group id; joinGroup puts the current user's new membership at index 0.
    */
   private Map<Long, List<GroupUser>> groupUsers;
   /**
    * Joined-group memberships per user id; only the current user's entry is ever written to
    * storage.
    */
   private Map<Long, List<GroupUser>> joinedGroups;
   private Map<Long, GroupStat> groupStats;
   /**
    * Pages of topic ids read by getCachedGroupTopics and filled by loadMoreGroupTopic; each page
    * list is locked on itself.
    */
   private Map<Long, List<GroupTopicManager.PageTopics>> groupTopicPages;
   /**
    * Pages of topic ids read by getCachedUserGroupTopic; publishGroupTopic prepends a new topic to
    * the first page of the author's entry.
    */
   private Map<Long, List<PageResult<Long>>> userTopicPages;
   /**
    * The single store of topic objects; every id list in this class is resolved against it, and
    * ids without an entry are skipped when read.
    */
   private Map<Long, CommunityPost> topicCache;
   /**
    * Package-private so CommentPublishCallback can prepend published comments; ids per topic, in
    * display order, resolved through commentCache.
    */
   Map<Long, List<Long>> topicCommentIds;
   /**
    * Hot comment ids per topic, filled page by page by loadHotCommentPage.
    */
   private Map<Long, List<Long>> hotCommentIds;
   /**
    * Comment objects by id, shared by both the normal and the hot comment id lists; deleting a
    * comment leaves its entry here.
    */
   Map<Long, Comment> commentCache;
   /**
    * Praise entries per topic id; may share one list object with userPraises after
    * refreshPraiseTopic.
    */
   private Map<Long, List<TopicThank>> topicPraises;
   private Map<Long, List<TopicThank>> userPraises;
   /**
    * Topic praises by their own id, filled by every praise load and query.
    */
   private Map<Long, TopicThank> praiseTopicCache;
   /**
    * Comment praises by id, filled only by queryPraiseTopicComments.
    */
   private Map<Long, DefaultProgram> praiseCommentCache;
   /**
    * Hot topic pages in load order; locked on itself for reads and page changes, and written to
    * storage by saveTopicCache.
    */
   private List<GroupTopicManager.PageTopics> hotTopics;
   private Map<Long, List<GroupTopicManager.PageTopics>> eliteTopicPages;
   /**
    * Partake pages per user id, written by PartakeTopicsStoreTask and kept in memory only.
    */
   Map<Long, List<PageResult<TopicRecord>>> partakeTopicPages;
   /**
    * Partake pages loaded without a user filter; changed by PartakeTopicsStoreTask while it holds
    * the manager's monitor, the same monitor getAllUserCachedPartakeTopic takes.
    */
   List<PageResult<TopicRecord>> allPartakeTopics;
   /**
    * Ids of the topic list loaded with neither a usable group id nor a user id; locked on itself.
    */
   private List<Long> recentTopicIds;
   /**
    * Set by onInitialize, cleared by removeDeadListeners and reported through isInitialized.
    */
   private boolean loaded;

   /**
    * Maps are concurrent so callbacks and readers can touch different keys at once; the plain
    * lists are guarded by the synchronized blocks around their uses.
    */
   public GroupTopicManager() {
      this.groups = new ArrayList();
      this.hotGroupIds = new ArrayList();
      this.groupUsers = new ConcurrentHashMap();
      this.joinedGroups = new ConcurrentHashMap();
      this.groupStats = new ConcurrentHashMap();
      this.groupTopicPages = new ConcurrentHashMap();
      this.userTopicPages = new ConcurrentHashMap();
      this.topicCache = new ConcurrentHashMap();
      this.topicCommentIds = new ConcurrentHashMap();
      this.hotCommentIds = new ConcurrentHashMap();
      this.commentCache = new ConcurrentHashMap();
      this.topicPraises = new ConcurrentHashMap();
      this.userPraises = new ConcurrentHashMap();
      this.praiseTopicCache = new ConcurrentHashMap();
      this.praiseCommentCache = new ConcurrentHashMap();
      this.hotTopics = new ArrayList();
      this.eliteTopicPages = new ConcurrentHashMap();
      this.partakeTopicPages = new ConcurrentHashMap();
      this.allPartakeTopics = new ArrayList();
      this.recentTopicIds = new ArrayList();
   }

   /**
    * Uploads the image of every section of type 1 that names one, returning false at the first
    * missing local file or failed upload. A null or empty section list returns true.
    * publishGroupTopic runs it on a background task before it sends the article.
    */
   private boolean uploadPhotos(Context context, List<Article.ArticleSection> sections) {
      if (sections != null && sections.size() > 0) {
         Iterator iterator = sections.iterator();

         while(iterator.hasNext()) {
            Article.ArticleSection section = (Article.ArticleSection)iterator.next();
            if (section.getType() == 1 && section.getImage() != null && section.getImage().length() > 0) {
               // The bucket prefix is removed so one key names both the local media file and the
               // upload target.
               String bucketKey = PhotoUtil.stripBucketPrefix(section.getImage());
               if (!MediaFiles.mediaExists(context, bucketKey)) {
                  return false;
               }

               if (!PhotoUtil.uploadFile(bucketKey, MediaFiles.getMediaPath(context, bucketKey))) {
                  return false;
               }
            }
         }
      }

      return true;
   }

   /**
    * Unpraises a topic. On success it clears the praised flag and lowers the count without going
    * below zero, so 0 stays 0 and 5 becomes 4. It drops the first cached praise entry when that
    * entry belongs to the current user, then posts a praise update event.
    */
   public void cancelPraiseTopic(Context context, final CommunityPost topic, final RequestTask.ResultCallback<BaseResponse> callback) {
      RequestTask.execute(new CancelPraiseTopic(context, topic.getId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
            if (result != null && result.isSuccess()) {
               topic.setPraised(false);
               topic.setPraiseCount(Math.max(0L, topic.getPraiseCount() - 1L));
               List<TopicThank> praises = (List)GroupTopicManager.this.topicPraises.get(topic.getId());
               if (praises != null && praises.size() > 0 && praises.get(0).getUserId() == UserManager.getInstance().getCurrentUser().getId()) {
                  praises.remove(0);
               }

               // The event carries no payload, so listeners re-read the cached objects to refresh.
               EventBus.getInstance().post("NOTIFICATION_GROUP_TOPIC_PRAISE_UPDATE", (Object)null);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Unpraises a comment; on success only the passed Comment object changes, with its count kept
    * at zero or above, and a comment praise event is posted.
    */
   public void cancelPraiseTopicComment(Context context, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {
      RequestTask.execute(new CancelPraiseCommentRequest(context, comment.getId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
            if (BaseResponse.isSuccess(result)) {
               comment.setPraised(false);
               comment.setPraiseCount(Math.max(0L, comment.getPraiseCount() - 1L));
               EventBus.getInstance().post("NOTIFICATION_COMMENT_PRAISE_UPDATE", (Object)null);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Stamps the passed Comment with the current user id and the local time, so the caller's object
    * is changed, then schedules CommentPublishTask in the background. The caller hears back
    * through CommentPublishCallback, or directly from the task if an image upload fails.
    */
   public void commentGroupTopicRequest(Context context, long topicId, Comment comment, Long reviewerId, long topicUser, RequestTask.ResultCallback<AddTrainResponse> callback) {
      comment.setUserId(UserManager.getInstance().getCurrentUser().getId());
      comment.setCreateTime(System.currentTimeMillis());
      BackgroundExecutor.runScheduled(new CommentPublishTask(this, context, comment, reviewerId, topicId, topicUser, callback));
   }

   /**
    * Returns topics for the given ids, taking cached ones from topicCache and requesting only the
    * missing ones. Example: ids 1, 2 and 3 with only 2 cached send a request for 1 and 3, and the
    * callback receives topic 2 followed by the fetched topics. A null or empty id collection takes
    * the all-cached path and yields an empty list.
    */
   public void fetchTopics(Context context, Collection<Long> topicIds, final RequestTask.ResultCallback<TopicGroup> callback) {
      List<Long> queryIds = new ArrayList();
      final List<CommunityPost> posts = new ArrayList();
      CommunityPost topic;
      if (topicIds != null && topicIds.size() > 0) {
         Iterator iterator = topicIds.iterator();

         while(iterator.hasNext()) {
            Long topicId = (Long)iterator.next();
            topic = this.getCachedTopic(topicId);
            if (topic == null) {
               queryIds.add(topicId);
            } else {
               posts.add(topic);
            }
         }
      }

      // When nothing has to be fetched, the callback runs on the caller's thread before
      // fetchTopics returns, with a null request, a new SignedRequest and a locally built
      // TopicGroup.
      if (queryIds.size() == 0) {
         if (callback != null) {
            TopicGroup cached = new TopicGroup();
            cached.setStatus("1");
            cached.setGroupTopics(posts);
            callback.actionFinished((BaseRequest)null, new SignedRequest(), cached);
         }

      } else {
         // queryTopics stores the fetched topics in topicCache before this callback runs.
         this.queryTopics(context, queryIds, new RequestTask.ResultCallback<TopicGroup>() {
            public void actionFinished(BaseRequest request, HttpResponse2 response, TopicGroup result) {
               if (BaseResponse.isSuccess(result)) {
                  if (result.getGroupTopics() != null) {
                     posts.addAll(result.getGroupTopics());
                  }
                  // The combined list replaces the server's list, so cached topics come first and
                  // the order of the requested ids is not kept.
                  result.setGroupTopics(posts);
               }

               if (callback != null) {
                  callback.actionFinished(request, response, result);
               }

            }
         });
      }
   }

   /**
    * The copy is taken under the groups lock, so callers can iterate it while queryAllGroups
    * replaces the list.
    */
   public List<Group> getAllCachedGroupCopy() {
      synchronized(this.groups) {
         return new ArrayList(this.groups);
      }
   }

   /**
    * Locks the manager itself, the monitor PartakeTopicsStoreTask holds while it changes
    * allPartakeTopics.
    */
   public synchronized List<PageResult<TopicRecord>> getAllUserCachedPartakeTopic() {
      return new ArrayList(this.allPartakeTopics);
   }

   /**
    * Returns a copy made under the page list's own lock, or null when no pages were ever stored
    * for the group.
    */
   public List<GroupTopicManager.PageTopics> getCachedGroupEliteTopics(long groupId) {
      List<GroupTopicManager.PageTopics> pages = (List)this.eliteTopicPages.get(groupId);
      if (pages != null) {
         synchronized(pages) {
            return new ArrayList(pages);
         }
      } else {
         return null;
      }
   }

   /**
    * Same pattern as the elite pages: a copy under the list's lock, or null when the group has no
    * entry.
    */
   public List<GroupTopicManager.PageTopics> getCachedGroupTopics(long groupId) {
      List<GroupTopicManager.PageTopics> pages = (List)this.groupTopicPages.get(groupId);
      if (pages != null) {
         synchronized(pages) {
            return new ArrayList(pages);
         }
      } else {
         return null;
      }
   }

   /**
    * Null when no member list exists for the group; otherwise a copy taken under that list's lock.
    */
   public List<GroupUser> getCachedGroupUser(long groupId) {
      List<GroupUser> list = (List)this.groupUsers.get(groupId);
      if (list != null) {
         synchronized(list) {
            return new ArrayList(list);
         }
      } else {
         return list;
      }
   }

   /**
    * Turns the topic's hot comment ids into cached comments, in list order, skipping ids whose
    * comment is not in commentCache. Returns null when the topic has no hot list, and the lookups
    * run while the id list is locked.
    */
   public List<Comment> getCachedHotComments(long topicId) {
      List<Long> list = (List)this.hotCommentIds.get(topicId);
      if (list != null) {
         List comments = new ArrayList();
         synchronized(list) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
               Long commentId = (Long)iterator.next();
               Comment comment = this.commentCache.get(commentId);
               if (comment != null) {
                  comments.add(comment);
               }
            }

            return comments;
         }
      } else {
         return null;
      }
   }

   /**
    * Returns the cached list itself rather than a copy, or null; changing it changes the cache.
    */
   public List<GroupUser> getCachedJoinedGroups(long userId) {
      return (List)this.joinedGroups.get(userId);
   }

   public List<PageResult<TopicRecord>> getCachedPartakeTopic(long userId) {
      return (List)this.partakeTopicPages.get(userId);
   }

   /**
    * Returns the cached list itself, which refreshPraiseTopic may have shared with a user's praise
    * list.
    */
   public List<TopicThank> getCachedPraiseTopicsUsers(long topicId) {
      return (List)this.topicPraises.get(topicId);
   }

   /**
    * Copies the id list under its lock, then looks up comments outside the lock. Ids with no
    * cached comment are skipped. A missing or empty id list returns null, not an empty list.
    */
   public List<Comment> getCachedTopicComments(long topicId) {
      List<Long> list = (List)this.topicCommentIds.get(topicId);
      if (list != null && list.size() > 0) {
         List<Long> l;
         synchronized(list) {
            l = new ArrayList(list);
         }

         List<Comment> comments = new ArrayList();
         Iterator iterator = l.iterator();

         while(iterator.hasNext()) {
            Long commentId = (Long)iterator.next();
            Comment comment = this.commentCache.get(commentId);
            if (comment != null) {
               comments.add(comment);
            }
         }

         return comments;
      } else {
         return null;
      }
   }

   /**
    * Flattens every stored page of this key into topics, in page order, skipping ids missing from
    * topicCache and pages with null items. Always returns a list, which is empty when nothing is
    * cached.
    */
   public List<CommunityPost> getCachedUserGroupTopic(long userId) {
      List<CommunityPost> l = new ArrayList();
      List<PageResult<Long>> p = (List)this.userTopicPages.get(userId);
      if (p != null) {
         Iterator pageIterator = p.iterator();

         while(pageIterator.hasNext()) {
            PageResult<Long> page = (PageResult)pageIterator.next();
            if (page.getItems() != null) {
               Iterator itemIterator = page.getItems().iterator();

               while(itemIterator.hasNext()) {
                  Long tid = (Long)itemIterator.next();
                  CommunityPost topic = this.topicCache.get(tid);
                  if (topic != null) {
                     l.add(topic);
                  }
               }
            }
         }
      }

      return l;
   }

   /**
    * Returns the cached list itself, or null when no praises were loaded for the user.
    */
   public List<TopicThank> getCachedUserPraiseTopics(long userId) {
      return (List)this.userPraises.get(userId);
   }

   /**
    * Turns the hot ids into groups under the groups lock; findGroup takes the same lock again,
    * which Java monitors allow. The size test is repeated inside the lock because queryAllGroups
    * can clear the ids between the two checks.
    */
   public List<Group> getHotGroups() {
      List<Group> list = new ArrayList();
      if (this.hotGroupIds.size() > 0) {
         synchronized(this.groups) {
            if (this.hotGroupIds.size() > 0) {
               Iterator iterator = this.hotGroupIds.iterator();

               while(iterator.hasNext()) {
                  Long gid = (Long)iterator.next();
                  Group g = this.findGroup(gid);
                  if (g != null) {
                     list.add(g);
                  }
               }
            }
         }
      }

      return list;
   }

   /**
    * A copy taken under the hot list's lock; the PageTopics objects inside it are shared, not
    * copied.
    */
   public List<GroupTopicManager.PageTopics> getHotTopics() {
      synchronized(this.hotTopics) {
         return new ArrayList(this.hotTopics);
      }
   }

   /**
    * Copies the ids under their lock, then resolves them through topicCache outside it, dropping
    * ids with no cached topic.
    */
   public List<CommunityPost> getRecentTopics() {
      List<CommunityPost> l = new ArrayList();
      List<Long> ids;
      synchronized(this.recentTopicIds) {
         ids = new ArrayList(this.recentTopicIds);
      }

      Iterator iterator = ids.iterator();

      while(iterator.hasNext()) {
         Long tid = (Long)iterator.next();
         CommunityPost topic = this.getCachedTopic(tid);
         if (topic != null) {
            l.add(topic);
         }
      }

      return l;
   }

   /**
    * On a successful join that returns a GroupUser, it updates both membership views. The current
    * user's joined list and the group's member list each lose any older entry for this group or
    * user, take the new entry at index 0, and are saved. The cached member count then rises by one
    * and a join update event is posted.
    */
   public void joinGroup(Context context, final long groupId, final RequestTask.ResultCallback<GroupUserResponse> callback) {
      JoinGroup request = new JoinGroup(context, groupId);
      RequestTask.execute(request, GroupUserResponse.class, new RequestTask.ResultCallback<GroupUserResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, GroupUserResponse result) {
            if (result != null && result.isSuccess() && result.getGroupUser() != null) {
               try {
                  // A missing list is created and registered first, so the save below always finds
                  // an entry for the current user.
                  List<GroupUser> list = (List)GroupTopicManager.this.joinedGroups.get(UserManager.getInstance().getCurrentUser().getId());
                  if (list == null) {
                     list = new ArrayList();
                     GroupTopicManager.this.joinedGroups.put(UserManager.getInstance().getCurrentUser().getId(), list);
                  }

                  int i;
                  // Walking from the end lets remove(i) run without skipping the element that
                  // would shift into position i.
                  for(i = list.size() - 1; i >= 0; --i) {
                     if (list.get(i).getGroupId() == groupId) {
                        list.remove(i);
                     }
                  }

                  // Index 0 puts the newly joined group ahead of older memberships.
                  list.add(0, result.getGroupUser());
                  GroupTopicManager.this.persistJoinedGroups(context);
               } catch (Exception e) {
               }

               // A separate try, so a failure while updating the joined list does not stop the
               // member list update.
               try {
                  List<GroupUser> list = (List)GroupTopicManager.this.groupUsers.get(groupId);
                  if (list == null) {
                     list = new ArrayList();
                     GroupTopicManager.this.groupUsers.put(groupId, list);
                  }

                  for(int i = list.size() - 1; i >= 0; --i) {
                     if (list.get(i).getUserId() == UserManager.getInstance().getCurrentUser().getId()) {
                        list.remove(i);
                     }
                  }

                  list.add(0, result.getGroupUser());
                  GroupTopicManager.this.saveGroupUsers(context);
               } catch (Exception e) {
               }

               // Only a stat already in groupStats is changed; no stat request is made here, so a
               // group with no loaded stat keeps none.
               GroupStat stat = GroupTopicManager.this.getGroupStat(groupId);
               if (stat != null) {
                  stat.setMemberCount(stat.getMemberCount() + 1);
               }

               EventBus.getInstance().post("NOTIFICATION_GROUP_JOIN_UPDATE", (Object)null);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Mirrors joinGroup: on success it removes this group from the current user's joined list and
    * the current user from the group's members. Both are saved and the cached member count is
    * lowered without going below zero, so 0 stays 0. A join update event is posted.
    */
   public void leaveGroup(Context context, final long groupId, final RequestTask.ResultCallback<GroupUserResponse> callback) {
      LeaveGroup request = new LeaveGroup(context, groupId);
      RequestTask.execute(request, GroupUserResponse.class, new RequestTask.ResultCallback<GroupUserResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, GroupUserResponse result) {
            if (result != null && result.isSuccess()) {
               try {
                  List<GroupUser> list = (List)GroupTopicManager.this.joinedGroups.get(UserManager.getInstance().getCurrentUser().getId());
                  if (list != null) {
                     for(int i = list.size() - 1; i >= 0; --i) {
                        if (list.get(i).getGroupId() == groupId) {
                           list.remove(i);
                        }
                     }
                  }

                  // Persisted even when the joined list is absent, which writes no entry for the
                  // user.
                  GroupTopicManager.this.persistJoinedGroups(context);
               } catch (Exception e) {
               }

               try {
                  List<GroupUser> list = (List)GroupTopicManager.this.groupUsers.get(groupId);
                  if (list != null) {
                     for(int i = list.size() - 1; i >= 0; --i) {
                        if (list.get(i).getUserId() == UserManager.getInstance().getCurrentUser().getId()) {
                           list.remove(i);
                        }
                     }

                     // The member lists are saved only when this group had one.
                     GroupTopicManager.this.saveGroupUsers(context);
                  }
               } catch (Exception e) {
               }

               GroupStat stat = GroupTopicManager.this.getGroupStat(groupId);
               if (stat != null) {
                  stat.setMemberCount(Math.max(0, stat.getMemberCount() - 1));
               }

               EventBus.getInstance().post("NOTIFICATION_GROUP_JOIN_UPDATE", (Object)null);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Requests one page of the group's topics with "1" in the position that loadHotTopics leaves
    * null. Every returned topic is cached, and the page is stored as a PageTopics of ids. Page 0
    * clears the earlier pages first, and later pages are appended in the order their replies
    * arrive.
    */
   public void loadEliteTopics(Context context, final long groupId, final int pageIndex, int pageSize, final RequestTask.ResultCallback<TopicGroup> callback) {
      LoadGroupTopicPage request = new LoadGroupTopicPage(context, (Long)null, groupId, (String)null, pageIndex, pageSize, "1", (String)null);
      RequestTask.execute(request, TopicGroup.class, new RequestTask.ResultCallback<TopicGroup>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, TopicGroup result) {
            if (result != null && result.isSuccess()) {
               List<GroupTopicManager.PageTopics> pages = (List)GroupTopicManager.this.eliteTopicPages.get(groupId);
               if (pages == null) {
                  pages = new ArrayList();
                  GroupTopicManager.this.eliteTopicPages.put(groupId, pages);
               }

               // Clearing happens only after a successful reply, so a failed refresh keeps the old
               // pages.
               if (pageIndex == 0) {
                  synchronized(pages) {
                     pages.clear();
                  }
               }

               // A null topic list stores no page, even though page 0 has already cleared the old
               // ones.
               if (result.getGroupTopics() != null) {
                  GroupTopicManager.PageTopics page = new GroupTopicManager.PageTopics();
                  page.setPageIndex(pageIndex);
                  page.setTopics(new ArrayList());
                  Iterator iterator = result.getGroupTopics().iterator();

                  while(iterator.hasNext()) {
                     CommunityPost topic = (CommunityPost)iterator.next();
                     // The topics enter the shared cache, but nothing is saved here, unlike in
                     // loadHotTopics.
                     GroupTopicManager.this.topicCache.put(topic.getId(), topic);
                     page.getTopics().add(topic.getId());
                  }

                  synchronized(pages) {
                     pages.add(page);
                  }
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Loads a page of a topic's hot comments, caches each comment and appends their ids to the
    * topic's hot id list; page 0 clears the list first. A null topicId stores nothing but still
    * reaches the callback.
    */
   public void loadHotCommentPage(Context context, final Long topicId, final int pageIndex, int pageSize, final RequestTask.ResultCallback<CommentListResponse> callback) {
      LoadTopicCommentPageRequest request = new LoadTopicCommentPageRequest(context, topicId, pageIndex, pageSize, "1");
      RequestTask.execute(request, CommentListResponse.class, new RequestTask.ResultCallback<CommentListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, CommentListResponse result) {
            if (BaseResponse.isSuccess(result) && topicId != null) {
               if (result.getComments() != null) {
                  List<Long> comments = (List)GroupTopicManager.this.hotCommentIds.get(topicId);
                  if (comments == null) {
                     comments = new ArrayList();
                     GroupTopicManager.this.hotCommentIds.put(topicId, comments);
                  }

                  if (pageIndex == 0) {
                     ((List)comments).clear();
                  }

                  // Ids are collected first and appended in one addAll under the list lock, so
                  // readers never see half a page.
                  List<Long> ids = new ArrayList();
                  Iterator iterator = result.getComments().iterator();

                  while(iterator.hasNext()) {
                     Comment comment = (Comment)iterator.next();
                     ids.add(comment.getId());
                     GroupTopicManager.this.commentCache.put(comment.getId(), comment);
                  }

                  synchronized(comments) {
                     ((List)comments).addAll(ids);
                  }

                  try {
                     CommunityPost topic = GroupTopicManager.this.getCachedTopic(topicId);
                     if (topic != null) {
                        // The cached count only grows here: 3 hot ids against a count of 2 sets it
                        // to 3, while 3 against 10 leaves 10.
                        if (((List)comments).size() > topic.getCommentCount()) {
                           topic.setCommentCount((long)((List)comments).size());
                        }
                     }
                  } catch (Exception e) {
                  }
               }

               if (callback != null) {
                  callback.actionFinished(request, response, result);
               }

            } else {
               if (callback != null) {
                  callback.actionFinished(request, response, result);
               }

            }
         }
      });
   }

   /**
    * Requests a page of hot topics with "1" in the last argument. Every topic is cached and the
    * page is stored as ids in hotTopics, with page 0 clearing the earlier pages. The topic cache
    * and hot pages are then saved.
    */
   public void loadHotTopics(Context context, final int pageIndex, int pageSize, final RequestTask.ResultCallback<TopicGroup> callback) {
      LoadGroupTopicPage request = new LoadGroupTopicPage(context, (Long)null, (Long)null, (String)null, pageIndex, pageSize, (String)null, "1");
      RequestTask.execute(request, TopicGroup.class, new RequestTask.ResultCallback<TopicGroup>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, TopicGroup result) {
            if (result != null && result.isSuccess()) {
               if (pageIndex == 0) {
                  synchronized(GroupTopicManager.this.hotTopics) {
                     GroupTopicManager.this.hotTopics.clear();
                  }
               }

               if (result.getGroupTopics() != null) {
                  GroupTopicManager.PageTopics page = new GroupTopicManager.PageTopics();
                  page.setPageIndex(pageIndex);
                  page.setTopics(new ArrayList());
                  Iterator iterator = result.getGroupTopics().iterator();

                  while(iterator.hasNext()) {
                     CommunityPost topic = (CommunityPost)iterator.next();
                     GroupTopicManager.this.topicCache.put(topic.getId(), topic);
                     page.getTopics().add(topic.getId());
                  }

                  synchronized(GroupTopicManager.this.hotTopics) {
                     GroupTopicManager.this.hotTopics.add(page);
                  }

                  // Saving keeps the hot pages and their topics for the next onInitialize, which
                  // reads both files.
                  GroupTopicManager.this.saveTopicCache(context);
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Loads a page of topics, caches every one, then puts the ids into one of three lists chosen by
    * the arguments. A group id counts as usable when it is not null, 0 or Long.MAX_VALUE. A usable
    * groupId puts a PageResult with a hasMore flag into userTopicPages under groupId. A non-null
    * userId with no usable groupId puts a PageTopics into groupTopicPages under userId. With
    * neither, the ids go to recentTopicIds.
    */
   public void loadMoreGroupTopic(Context context, final Long groupId, final Long userId, final int pageIndex, final int pageSize, final RequestTask.ResultCallback<TopicGroup> callback) {
      LoadGroupTopicPage request = new LoadGroupTopicPage(context, groupId, userId, (String)null, pageIndex, pageSize, (String)null, (String)null);
      RequestTask.execute(request, TopicGroup.class, new RequestTask.ResultCallback<TopicGroup>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, TopicGroup result) {
            if (result != null && result.isSuccess()) {
               if (result.getGroupTopics() != null) {
                  Iterator iterator = result.getGroupTopics().iterator();

                  while(iterator.hasNext()) {
                     CommunityPost topic = (CommunityPost)iterator.next();
                     GroupTopicManager.this.topicCache.put(topic.getId(), topic);
                  }
               }

               PageResult page;
               List list;
               // Example: groupId 5 with any userId goes to userTopicPages key 5; groupId 0 and
               // userId 7 goes to the else branch under key 7; groupId null and userId null goes
               // to recentTopicIds.
               if (userId == null || groupId != null && groupId != 0L && groupId != Long.MAX_VALUE) {
                  if (groupId != null && groupId != Long.MAX_VALUE && groupId != 0L) {
                     list = (List)GroupTopicManager.this.userTopicPages.get(groupId);
                     if (list == null) {
                        list = new ArrayList();
                        GroupTopicManager.this.userTopicPages.put(groupId, list);
                     }

                     if (pageIndex == 0) {
                        // Page 0 starts a new sequence by dropping the earlier pages for this key.
                        list.clear();
                     }

                     page = new PageResult();
                     page.setPageIndex(pageIndex);
                     // BaseResponse.hasMore works out the flag from the server's last marker, the
                     // returned topics and pageSize.
                     page.setHasMore(BaseResponse.hasMore(result.isLast(), result.getGroupTopics(), pageSize));
                     page.setItems(new ArrayList());
                     if (result.getGroupTopics() != null) {
                        Iterator iterator = result.getGroupTopics().iterator();

                        while(iterator.hasNext()) {
                           CommunityPost topic = (CommunityPost)iterator.next();
                           page.getItems().add(topic.getId());
                        }
                     }

                     list.add(page);
                  } else {
                     // Clear and append happen under one lock, so getRecentTopics never copies a
                     // half-built list.
                     synchronized(GroupTopicManager.this.recentTopicIds) {
                        if (pageIndex == 0) {
                           GroupTopicManager.this.recentTopicIds.clear();
                        }

                        // A missing topic list from the server adds no ids.
                        if (result.getGroupTopics() != null) {
                           Iterator iterator = result.getGroupTopics().iterator();

                           while(iterator.hasNext()) {
                              CommunityPost topic = (CommunityPost)iterator.next();
                              GroupTopicManager.this.recentTopicIds.add(topic.getId());
                           }
                        }
                     }
                  }
               } else {
                  list = (List)GroupTopicManager.this.groupTopicPages.get(userId);
                  if (list == null) {
                     list = new ArrayList();
                     GroupTopicManager.this.groupTopicPages.put(userId, list);
                  }

                  if (pageIndex == 0) {
                     synchronized(list) {
                        list.clear();
                     }
                  }

                  if (result.getGroupTopics() != null) {
                     GroupTopicManager.PageTopics topicsPage = new GroupTopicManager.PageTopics();
                     topicsPage.setPageIndex(pageIndex);
                     topicsPage.setTopics(new ArrayList());
                     Iterator iterator = result.getGroupTopics().iterator();

                     while(iterator.hasNext()) {
                        CommunityPost topic = (CommunityPost)iterator.next();
                        topicsPage.getTopics().add(topic.getId());
                     }

                     synchronized(list) {
                        list.add(topicsPage);
                     }
                  }
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Appends the page of comments that follows messageId to the topic's comment id list, creating
    * the list if needed, and caches each comment. The cached topic's count may then be corrected
    * from the list size.
    */
   public void loadMoreGroupTopicComments(Context context, final long topicId, long messageId, final int pageSize, final RequestTask.ResultCallback<CommentListResponse> callback) {
      LoadMoreGroupTopicCommentsRequest request = new LoadMoreGroupTopicCommentsRequest(context, topicId, messageId, pageSize);
      RequestTask.execute(request, CommentListResponse.class, new RequestTask.ResultCallback<CommentListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, CommentListResponse result) {
            if (result != null && result.isSuccess() && result.getComments() != null) {
               List<Long> comments = (List)GroupTopicManager.this.topicCommentIds.get(topicId);
               if (comments == null) {
                  comments = new ArrayList();
                  GroupTopicManager.this.topicCommentIds.put(topicId, comments);
               }

               // Caching and appending happen inside the list lock, so readers copying the list
               // see whole pages.
               synchronized(comments) {
                  Iterator iterator = result.getComments().iterator();

                  while(iterator.hasNext()) {
                     Comment comment = (Comment)iterator.next();

                     // A comment that throws here is skipped and the rest of the page is still
                     // added.
                     try {
                        GroupTopicManager.this.commentCache.put(comment.getId(), comment);
                        ((List)comments).add(comment.getId());
                     } catch (Exception e) {
                     }
                  }
               }

               CommunityPost topic = GroupTopicManager.this.getCachedTopic(topicId);
               if (topic != null) {
                  long size = (long)((List)comments).size();
                  long rsSize = (long)result.getComments().size();
                  // The count is set to the list size when the list has outgrown it or a short
                  // page shows the end was reached. Example: pageSize 20, 5 returned and 45 ids
                  // held sets the count to 45.
                  if (topic.getCommentCount() < size || rsSize < (long)pageSize) {
                     topic.setCommentCount(size);
                  }
               }

               if (callback != null) {
                  callback.actionFinished(request, response, result);
               }
            } else if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Appends a page of members to the group's list and saves every group's member list. For a
    * non-empty page it also requests those users' profiles through the user manager. Only a null
    * result or a null member list is skipped; the success flag is not read here.
    */
   public void loadMoreGroupUsers(Context context, final long groupId, long messageId, final int pageSize, final RequestTask.ResultCallback<GroupUserListResponse> callback) {
      LoadMoreGroupUsersRequest request = new LoadMoreGroupUsersRequest(context, groupId, messageId, pageSize);
      RequestTask.execute(request, GroupUserListResponse.class, new RequestTask.ResultCallback<GroupUserListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, final GroupUserListResponse result) {
            if (result != null && result.getGroupUsers() != null) {
               List<GroupUser> users = (List)GroupTopicManager.this.groupUsers.get(groupId);
               if (users == null) {
                  users = new ArrayList();
                  GroupTopicManager.this.groupUsers.put(groupId, users);
               }

               synchronized(users) {
                  // Members are appended as received, with no check against entries from earlier
                  // pages.
                  users.addAll(result.getGroupUsers());
               }

               GroupTopicManager.this.saveGroupUsers(context);
               if (!result.getGroupUsers().isEmpty()) {
                  List<Long> ids = new ArrayList();
                  Iterator iterator = result.getGroupUsers().iterator();

                  while(iterator.hasNext()) {
                     GroupUser gu = (GroupUser)iterator.next();
                     ids.add(gu.getUserId());
                  }

                  // The profile reply forwards this member result, paired with the profile request
                  // and response, rather than the users result.
                  app.main.core.manager.user.UserManager.getInstance().queryUsers(context, ids, new RequestTask.ResultCallback<UsersResponse>() {
                     public void actionFinished(BaseRequest usersRequest, HttpResponse2 usersResponse, UsersResponse usersResult) {
                        if (callback != null) {
                           callback.actionFinished(usersRequest, usersResponse, result);
                        }

                     }
                  });
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Appends a page of praises after lastId to the topic's list, the user's list, or both,
    * depending on which ids are non-null. Each praise is also cached by its own id.
    */
   public void loadMorePraiseTopic(Context context, final Long topicId, final Long userId, long lastId, int pageSize, final RequestTask.ResultCallback<PraiseTopicsResponse> callback) {
      LoadMorePraiseTopic request = new LoadMorePraiseTopic(context, topicId, userId, lastId, pageSize);
      RequestTask.execute(request, PraiseTopicsResponse.class, new RequestTask.ResultCallback<PraiseTopicsResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseTopicsResponse result) {
            if (result != null && result.isSuccess()) {
               if (topicId != null) {
                  List<TopicThank> list = (List)GroupTopicManager.this.topicPraises.get(topicId);
                  if (list == null) {
                     list = new ArrayList();
                     GroupTopicManager.this.topicPraises.put(topicId, list);
                  }

                  if (result.getPraiseTopics() != null) {
                     ((List)list).addAll(result.getPraiseTopics());
                  }
               }

               if (userId != null) {
                  List<TopicThank> list = (List)GroupTopicManager.this.userPraises.get(userId);
                  if (list == null) {
                     list = new ArrayList();
                     GroupTopicManager.this.userPraises.put(userId, list);
                  }

                  if (result.getPraiseTopics() != null) {
                     ((List)list).addAll(result.getPraiseTopics());
                  }
               }

               if (result.getPraiseTopics() != null) {
                  Iterator iterator = result.getPraiseTopics().iterator();

                  while(iterator.hasNext()) {
                     TopicThank tt = (TopicThank)iterator.next();
                     GroupTopicManager.this.praiseTopicCache.put(tt.getId(), tt);
                  }
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * PartakeTopicsCallback handles the reply: it fetches uncached topics before storing the page,
    * then calls back.
    */
   public void loadPartakeTopics(Context context, final Long userId, final int pageIndex, final int pageSize, final RequestTask.ResultCallback<PartakeTopicListResponse> callback) {
      LoadPartakeTopics request = new LoadPartakeTopics(context, userId, pageIndex, pageSize);
      RequestTask.execute(request, PartakeTopicListResponse.class, new PartakeTopicsCallback(this, userId, pageIndex, pageSize, context, callback));
   }

   /**
    * On success it marks the topic praised, raises its count and appends a local TopicThank for
    * the current user stamped with the device clock. The praise list then shows the user before
    * any refresh, though this entry gets no praise id here.
    */
   public void praiseTopic(Context context, final CommunityPost topic, final RequestTask.ResultCallback<BaseResponse> callback) {
      RequestTask.execute(new PraiseTopic(context, topic.getId(), topic.getUserId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
            if (result != null && result.isSuccess()) {
               topic.setPraised(true);
               topic.setPraiseCount(topic.getPraiseCount() + 1L);
               List<TopicThank> praises = (List)GroupTopicManager.this.topicPraises.get(topic.getId());
               if (praises == null) {
                  praises = new ArrayList();
                  GroupTopicManager.this.topicPraises.put(topic.getId(), praises);
               }

               TopicThank temp = new TopicThank();
               temp.setCreateTime(new Date());
               temp.setTopicId(topic.getId());
               temp.setUserId(UserManager.getInstance().getCurrentUser().getId());
               ((List)praises).add(temp);
               EventBus.getInstance().post("NOTIFICATION_GROUP_TOPIC_PRAISE_UPDATE", (Object)null);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Praises a comment; on success only the passed Comment object changes, with its count raised
    * by one, and a comment praise event is posted.
    */
   public void praiseTopicComment(Context context, long topicId, final Comment comment, final RequestTask.ResultCallback<BaseResponse> callback) {
      RequestTask.execute(new PraiseTopicCommentRequest(context, topicId, comment.getId(), comment.getUserId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
            if (BaseResponse.isSuccess(result)) {
               comment.setPraised(true);
               comment.setPraiseCount(comment.getPraiseCount() + 1L);
               EventBus.getInstance().post("NOTIFICATION_COMMENT_PRAISE_UPDATE", (Object)null);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Reads the current user id on the calling thread, then, in the background, uploads the
    * article's images, turns the article into JSON and sends it as the topic content. On success
    * it builds a local CommunityPost from that JSON and the new id and posts a topic update event.
    * Upload failure or any exception gives the caller a null result with a new UnsignedRequest.
    */
   public void publishGroupTopic(final Context context, final long groupId, final Article article, final RequestTask.ResultCallback<BaseResponse> callback) {
      // Read before scheduling, so the stored author is the user signed in when the call was made.
      final long uid = UserManager.getInstance().getCurrentUser().getId();
      BackgroundExecutor.runScheduled(new Runnable() {
         public void run() {
            try {
               if (GroupTopicManager.this.uploadPhotos(context, article.getSections())) {
                  // The same JSON text is sent and later stored as the local topic's content, so
                  // the cached post matches what was published.
                  final String content = JsonUtil.toJson(article);
                  PublishGroupTopic pgt = new PublishGroupTopic(context, groupId, content);
                  RequestTask.execute(pgt, AddTrainResponse.class, new RequestTask.ResultCallback<AddTrainResponse>() {
                     public void actionFinished(BaseRequest request, HttpResponse2 response, AddTrainResponse result) {
                        // Both the HTTP response and the parsed result must report success before
                        // anything is cached.
                        if (response.isSuccess() && result != null && result.isSuccess()) {
                           CommunityPost topic = new CommunityPost();
                           topic.setGroupId(groupId);
                           topic.setContent(content);
                           topic.setId(result.getId());
                           topic.setCreateTime(System.currentTimeMillis());
                           topic.setUserId(uid);
                           // Ids of 0 or below are neither cached nor listed, but the update event
                           // is still posted.
                           if (topic.getId() > 0L) {
                              List<PageResult<Long>> pageResults = (List)GroupTopicManager.this.userTopicPages.get(uid);
                              if (pageResults == null) {
                                 pageResults = new ArrayList();
                                 GroupTopicManager.this.userTopicPages.put(uid, pageResults);
                              }

                              PageResult<Long> firstPage = null;
                              if (((List)pageResults).size() > 0) {
                                 firstPage = (PageResult)((List)pageResults).get(0);
                              }

                              // The id is prepended only when the author already has a first page
                              // with items; the topic is still cached either way.
                              if (firstPage != null && firstPage.getItems() != null) {
                                 firstPage.getItems().add(0, topic.getId());
                              }

                              GroupTopicManager.this.topicCache.put(topic.getId(), topic);
                           }

                           EventBus.getInstance().post("NOTIFICATION_GROUP_TOPIC_UPDATE", (Object)null);
                        }

                        if (callback != null) {
                           callback.actionFinished(request, response, result);
                        }

                     }
                  });
                  // Returning skips the failure callback below; the reply callback above calls the
                  // caller instead.
                  return;
               }

               if (callback != null) {
                  callback.actionFinished((BaseRequest)null, new UnsignedRequest(), (BaseResponse)null);
               }
            } catch (Exception e) {
               if (callback != null) {
                  callback.actionFinished((BaseRequest)null, new UnsignedRequest(), (BaseResponse)null);
               }
            }

         }
      });
   }

   /**
    * Sends the chosen vote option. On success the option id is stored as the topic's choice, and a
    * comment returned with the vote is cached and its id put first in the topic's comment list.
    */
   public void publishVote(Context context, final CommunityPost topic, final Article.VoteOption option, String trainContent, final RequestTask.ResultCallback<GroupTopicVoteResponse> callback) {
      RequestTask.execute(new VoteGroupTopic(context, topic.getId(), (String)null, topic.getGroupId(), topic.getUserId(), option.getId()), GroupTopicVoteResponse.class, new RequestTask.ResultCallback<GroupTopicVoteResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, GroupTopicVoteResponse result) {
            if (result != null && result.isSuccess()) {
               // Concatenating with "" turns the option id into a string, e.g. 12 becomes "12".
               topic.setChoice("" + option.getId());
               if (result.getGroupTopicComment() != null) {
                  List<Long> comments = (List)GroupTopicManager.this.topicCommentIds.get(topic.getId());
                  if (comments == null) {
                     comments = new ArrayList();
                     GroupTopicManager.this.topicCommentIds.put(topic.getId(), comments);
                  }

                  GroupTopicManager.this.commentCache.put(result.getGroupTopicComment().getId(), result.getGroupTopicComment());
                  synchronized(comments) {
                     ((List)comments).add(0, result.getGroupTopicComment().getId());
                  }
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * On success it replaces the group list and hot ids together under the groups lock, so readers
    * never see one updated without the other. Returned stats are merged into groupStats by group
    * id, and then groups and hot ids are saved.
    */
   public void queryAllGroups(Context context, final RequestTask.ResultCallback<GroupListResponse> callback) {
      GetAllGroups request = new GetAllGroups(context);
      RequestTask.execute(request, GroupListResponse.class, new RequestTask.ResultCallback<GroupListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, GroupListResponse result) {
            if (result != null && result.isSuccess() && result.getGroups() != null) {
               synchronized(GroupTopicManager.this.groups) {
                  GroupTopicManager.this.groups.clear();
                  GroupTopicManager.this.groups.addAll(result.getGroups());
                  GroupTopicManager.this.hotGroupIds.clear();
                  // A null hot id list leaves hotGroupIds empty after the clear above.
                  if (result.getHotIds() != null) {
                     GroupTopicManager.this.hotGroupIds.addAll(result.getHotIds());
                  }
               }

               if (result.getGroupStats() != null) {
                  Iterator iterator = result.getGroupStats().iterator();

                  while(iterator.hasNext()) {
                     GroupStat stat = (GroupStat)iterator.next();
                     // Stats are merged, so groups absent from this reply keep their older stat.
                     GroupTopicManager.this.groupStats.put(stat.getGroupId(), stat);
                  }
               }

               GroupTopicManager.this.saveGroups(context);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Only commentCache changes; no topic's comment id list gains these ids.
    */
   public void queryGroupTopicCommentByIds(Context context, Collection<Long> commentIds, final RequestTask.ResultCallback<CommentListResponse> callback) {
      GetGroupTopicCommentsByIdsRequest getCommentsByIdsRequest = new GetGroupTopicCommentsByIdsRequest(context, commentIds);
      RequestTask.execute(getCommentsByIdsRequest, CommentListResponse.class, new RequestTask.ResultCallback<CommentListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, CommentListResponse result) {
            if (result != null && result.isSuccess() && result.getComments() != null) {
               Iterator iterator = result.getComments().iterator();

               while(iterator.hasNext()) {
                  Comment c = (Comment)iterator.next();
                  GroupTopicManager.this.commentCache.put(c.getId(), c);
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * On success it replaces the joined list for userId, saves the current user's entry and posts a
    * join update event.
    */
   public void queryJoinedGroup(Context context, final long userId, final RequestTask.ResultCallback<GroupUserListResponse> callback) {
      GetJoinedGroups request = new GetJoinedGroups(context, userId);
      RequestTask.execute(request, GroupUserListResponse.class, new RequestTask.ResultCallback<GroupUserListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, GroupUserListResponse result) {
            if (result != null && result.isSuccess()) {
               // Stores the server list as is, or an empty list when none is sent;
               // persistJoinedGroups writes only the current user's entry.
               List<GroupUser> joined = result.getGroupUsers();
               GroupTopicManager.this.joinedGroups.put(userId, joined != null ? joined : new ArrayList<GroupUser>());
               GroupTopicManager.this.persistJoinedGroups(context);
               EventBus.getInstance().post("NOTIFICATION_GROUP_JOIN_UPDATE", (Object)null);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Caches each returned comment praise by id; no per-comment list is kept.
    */
   public void queryPraiseTopicComments(Context context, Collection<Long> commentIds, final RequestTask.ResultCallback<PraiseTopicPageResponse> callback) {
      RequestTask.execute(new GetPraiseTopicCommentByIdsRequest(context, commentIds), PraiseTopicPageResponse.class, new RequestTask.ResultCallback<PraiseTopicPageResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseTopicPageResponse result) {
            if (BaseResponse.isSuccess(result) && result.getPraises() != null) {
               Iterator iterator = result.getPraises().iterator();

               while(iterator.hasNext()) {
                  DefaultProgram p = (DefaultProgram)iterator.next();
                  GroupTopicManager.this.praiseCommentCache.put(p.getId(), p);
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Caches each returned topic praise by id; the topic and user praise lists are left alone.
    */
   public void queryPraiseTopics(Context context, Collection<Long> topicIds, final RequestTask.ResultCallback<PraiseTopicsResponse> callback) {
      RequestTask.execute(new GetPraiseTopicByIdsRequest(context, topicIds), PraiseTopicsResponse.class, new RequestTask.ResultCallback<PraiseTopicsResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseTopicsResponse result) {
            if (BaseResponse.isSuccess(result) && result.getPraiseTopics() != null) {
               Iterator iterator = result.getPraiseTopics().iterator();

               while(iterator.hasNext()) {
                  TopicThank p = (TopicThank)iterator.next();
                  GroupTopicManager.this.praiseTopicCache.put(p.getId(), p);
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Fetches one topic and updates its cache entry under the requested id; a failed request leaves
    * the cache untouched.
    */
   public void queryTopic(Context context, final long topicId, final RequestTask.ResultCallback<GroupTopicResponse> callback) {
      RequestTask.execute(new GetTopicById(context, topicId), GroupTopicResponse.class, new RequestTask.ResultCallback<GroupTopicResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, GroupTopicResponse result) {
            if (result != null && result.isSuccess()) {
               // Keyed by the requested id rather than the returned topic's id, and a null topic
               // removes the cached entry.
               if (result.getGroupTopic() != null) {
                  GroupTopicManager.this.topicCache.put(topicId, result.getGroupTopic());
               } else {
                  GroupTopicManager.this.topicCache.remove(topicId);
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Caches each returned topic by its own id; fetchTopics and PartakeTopicsCallback rely on this
    * before they read the cache.
    */
   public void queryTopics(Context context, Collection<Long> topicIds, final RequestTask.ResultCallback<TopicGroup> callback) {
      GetTopicByIds getTopicByIdsRequest = new GetTopicByIds(context, topicIds);
      RequestTask.execute(getTopicByIdsRequest, TopicGroup.class, new RequestTask.ResultCallback<TopicGroup>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, TopicGroup result) {
            if (BaseResponse.isSuccess(result) && result.getGroupTopics() != null) {
               Iterator iterator = result.getGroupTopics().iterator();

               while(iterator.hasNext()) {
                  CommunityPost topic = (CommunityPost)iterator.next();
                  GroupTopicManager.this.topicCache.put(topic.getId(), topic);
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Replaces the topic's comment id list with a new list holding only this first page's ids.
    * Comments prepended locally are dropped unless the server returns them, and every returned
    * comment is cached.
    */
   public void refreshGroupTopicComments(Context context, final long topicId, final int pageSize, final RequestTask.ResultCallback<CommentListResponse> callback) {
      RefreshGroupTopicCommentsRequest refreshGroupTopicCommentRequest = new RefreshGroupTopicCommentsRequest(context, topicId, pageSize);
      RequestTask.execute(refreshGroupTopicCommentRequest, CommentListResponse.class, new RequestTask.ResultCallback<CommentListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, CommentListResponse result) {
            if (result != null && result.isSuccess() && result.getComments() != null) {
               List<Long> comments = new ArrayList();
               Iterator iterator = result.getComments().iterator();

               while(iterator.hasNext()) {
                  Comment comment = (Comment)iterator.next();
                  comments.add(comment.getId());
                  GroupTopicManager.this.commentCache.put(comment.getId(), comment);
               }

               GroupTopicManager.this.topicCommentIds.put(topicId, comments);
               CommunityPost topic = GroupTopicManager.this.getCachedTopic(topicId);
               if (topic != null) {
                  long size = (long)result.getComments().size();
                  // Example: pageSize 20 with 7 returned sets the count to 7 because the page is
                  // short; 20 returned against a count of 50 leaves 50.
                  if (topic.getCommentCount() < size || size < (long)pageSize) {
                     topic.setCommentCount(size);
                  }
               }

               if (callback != null) {
                  callback.actionFinished(request, response, result);
               }
            } else if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Replaces the group's member list with the returned list object and saves all member lists,
    * reading no success flag. A non-empty list also triggers a profile request for those users,
    * and the caller hears back from that request's reply. A null result or member list goes
    * straight to the caller.
    */
   public void refreshGroupUsers(Context context, final long groupId, int pageSize, final RequestTask.ResultCallback<GroupUserListResponse> callback) {
      RefreshGroupUsersRequest request = new RefreshGroupUsersRequest(context, groupId, pageSize);
      RequestTask.execute(request, GroupUserListResponse.class, new RequestTask.ResultCallback<GroupUserListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, final GroupUserListResponse result) {
            if (result != null && result.getGroupUsers() != null) {
               GroupTopicManager.this.groupUsers.put(groupId, result.getGroupUsers());
               GroupTopicManager.this.saveGroupUsers(context);
               if (!result.getGroupUsers().isEmpty()) {
                  List<Long> ids = new ArrayList();
                  Iterator iterator = result.getGroupUsers().iterator();

                  while(iterator.hasNext()) {
                     GroupUser gu = (GroupUser)iterator.next();
                     ids.add(gu.getUserId());
                  }

                  app.main.core.manager.user.UserManager.getInstance().queryUsers(context, ids, new RequestTask.ResultCallback<UsersResponse>() {
                     public void actionFinished(BaseRequest usersRequest, HttpResponse2 usersResponse, UsersResponse usersResult) {
                        if (callback != null) {
                           callback.actionFinished(usersRequest, usersResponse, result);
                        }

                     }
                  });
               }
            } else if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * On success it stores the first page of praises under the topic id, the user id or both, and
    * caches each praise by its id. With both ids the same list object sits under both keys, so a
    * change through either key shows through the other.
    */
   public void refreshPraiseTopic(Context context, final Long topicId, final Long userId, final int pageSize, final RequestTask.ResultCallback<PraiseTopicsResponse> callback) {
      RefreshPraiseTopic request = new RefreshPraiseTopic(context, topicId, userId, pageSize);
      RequestTask.execute(request, PraiseTopicsResponse.class, new RequestTask.ResultCallback<PraiseTopicsResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, PraiseTopicsResponse result) {
            if (result != null && result.isSuccess()) {
               List<TopicThank> praises = result.getPraiseTopics();
               if (praises == null) {
                  // An empty list is stored when the server sends none, so readers see no praises
                  // rather than null.
                  praises = new ArrayList();
               }

               if (topicId != null) {
                  GroupTopicManager.this.topicPraises.put(topicId, praises);
               }

               if (userId != null) {
                  GroupTopicManager.this.userPraises.put(userId, praises);
               }

               if (result.getPraiseTopics() != null) {
                  Iterator iterator = result.getPraiseTopics().iterator();

                  while(iterator.hasNext()) {
                     TopicThank tt = (TopicThank)iterator.next();
                     GroupTopicManager.this.praiseTopicCache.put(tt.getId(), tt);
                  }
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * On success it lowers the cached comment count, not below zero, removes the id from the
    * topic's comment list and posts a comment update event. The comment object stays in
    * commentCache.
    */
   public void requestDeleteComment(Context context, final long topicId, final long commentId, final RequestTask.ResultCallback<BaseResponse> callback) {
      DeleteGroupTopicCommentRequest request = new DeleteGroupTopicCommentRequest(context, topicId, commentId);
      RequestTask.execute(request, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
            if (BaseResponse.isSuccess(result)) {
               try {
                  CommunityPost topic = GroupTopicManager.this.getCachedTopic(topicId);
                  if (topic != null) {
                     topic.setCommentCount(Math.max(0L, topic.getCommentCount() - 1L));
                  }

                  List<Long> comments = (List)GroupTopicManager.this.topicCommentIds.get(topicId);
                  if (comments != null) {
                     // Long.valueOf makes this remove(Object), which removes by value; a primitive
                     // long argument would not match remove(int).
                     comments.remove(Long.valueOf(commentId));
                  }
               } catch (Exception e) {
               }

               EventBus.getInstance().post("NOTIFICATION_GROUP_TOPIC_COMMENT_UPDATE", (Object)null);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Single-group wrapper over requestGroupStates. It turns the list reply into a
    * GroupStatResponse carrying the status, the message and the first stat, if any. A null reply
    * gives the caller an empty GroupStatResponse rather than null.
    */
   public void requestGroupState(Context context, long groupId, final RequestTask.ResultCallback<GroupStatResponse> callback) {
      // Arrays.asList on the boxed id gives a one-element List<Long>, and the stat is cached by
      // requestGroupStates before this callback runs.
      this.requestGroupStates(context, Arrays.asList(groupId), new RequestTask.ResultCallback<GroupStatListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, GroupStatListResponse result) {
            if (callback != null) {
               GroupStatResponse r = new GroupStatResponse();
               if (result != null) {
                  r.setStatus(result.getStatus());
                  if (result.getGroupStats() != null && result.getGroupStats().size() > 0) {
                     r.setGroupStat(result.getGroupStats().get(0));
                  }

                  r.setMessage(result.getMessage());
               }

               callback.actionFinished(request, response, r);
            }

         }
      });
   }

   /**
    * Caches every returned stat by its group id, replacing older ones; stats not returned are
    * kept.
    */
   public void requestGroupStates(Context context, List<Long> groupIds, final RequestTask.ResultCallback<GroupStatListResponse> callback) {
      GetGroupStat getGroupStat = new GetGroupStat(context, groupIds);
      RequestTask.execute(getGroupStat, GroupStatListResponse.class, new RequestTask.ResultCallback<GroupStatListResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, GroupStatListResponse result) {
            if (result != null && result.isSuccess() && result.getGroupStats() != null) {
               Iterator iterator = result.getGroupStats().iterator();

               while(iterator.hasNext()) {
                  GroupStat stat = (GroupStat)iterator.next();
                  GroupTopicManager.this.groupStats.put(stat.getGroupId(), stat);
               }
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * On success, with both the HTTP response and the result reporting success, sets the comment
    * praise's thank value to 1 on the passed object.
    */
   public void requestThankPraiseTopicComment(Context context, final DefaultProgram praise, final RequestTask.ResultCallback<BaseResponse> callback) {
      ThankPraiseTopicCommentRequest thankPraiseTopicCommentRequest = new ThankPraiseTopicCommentRequest(context, praise.getId(), praise.getCommentId(), praise.getUserId());
      RequestTask.execute(thankPraiseTopicCommentRequest, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
            if (response.isSuccess() && result != null && result.isSuccess()) {
               praise.setThank(1);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Searches topics by query text, caches every one found and saves the topic cache; the result
    * page itself is not kept in any list.
    */
   public void searchTopics(Context context, String query, int pageIndex, int pageSize, final RequestTask.ResultCallback<TopicGroup> callback) {
      LoadGroupTopicPage request = new LoadGroupTopicPage(context, (Long)null, (Long)null, query, pageIndex, pageSize, (String)null, (String)null);
      RequestTask.execute(request, TopicGroup.class, new RequestTask.ResultCallback<TopicGroup>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, TopicGroup result) {
            if (result != null && result.isSuccess() && result.getGroupTopics() != null) {
               Iterator iterator = result.getGroupTopics().iterator();

               while(iterator.hasNext()) {
                  CommunityPost topic = (CommunityPost)iterator.next();
                  GroupTopicManager.this.topicCache.put(topic.getId(), topic);
               }

               GroupTopicManager.this.saveTopicCache(context);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * On success sets the passed topic praise's thank value to 1; no list is updated.
    */
   public void thankPraiseTopic(Context context, final TopicThank praise, final RequestTask.ResultCallback<BaseResponse> callback) {
      RequestTask.execute(new ThankPraiseTopic(context, praise.getId(), praise.getTopicId(), praise.getUserId()), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
         public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse result) {
            if (result != null && result.isSuccess()) {
               praise.setThank(1);
            }

            if (callback != null) {
               callback.actionFinished(request, response, result);
            }

         }
      });
   }

   /**
    * Package-private so CommentPublishCallback can save topics without reaching the private save
    * method.
    */
   final void persistCaches(Context context) {
      this.saveTopicCache(context);
   }

   /**
    * Writes a trimmed topic cache. It collects the ids on the current user's partake pages and
    * then on the hot topic pages, and writes only the cached topics with those ids. If either
    * collection throws, the whole topicCache is written instead. If collection succeeds but finds
    * no ids, no topic file is written. The hot pages are written on every call.
    */
   private void saveTopicCache(Context context) {
      List<Long> ids = new ArrayList();
      boolean releated = true;
      boolean partakeFailed = true;

      try {
         List<PageResult<TopicRecord>> pray = this.getCachedPartakeTopic(UserManager.getInstance().getCurrentUser().getId());
         if (pray != null) {
            Iterator pageIterator = pray.iterator();

            while(pageIterator.hasNext()) {
               PageResult<TopicRecord> page = (PageResult)pageIterator.next();
               if (page.getItems() != null) {
                  Iterator itemIterator = page.getItems().iterator();

                  while(itemIterator.hasNext()) {
                     TopicRecord tr = (TopicRecord)itemIterator.next();
                     ids.add(tr.getTopicId());
                  }
               }
            }
         }

         // Reached only when reading the partake pages did not throw.
         partakeFailed = false;
      } catch (Exception e) {
      }

      // With no hot pages, the partake ids alone decide the trimmed write.
      if (!partakeFailed && !this.hotTopics.isEmpty()) {
         try {
            Iterator pageIterator = this.hotTopics.iterator();

            while(pageIterator.hasNext()) {
               GroupTopicManager.PageTopics page = (GroupTopicManager.PageTopics)pageIterator.next();
               if (page.getTopics() != null) {
                  Iterator idIterator = page.getTopics().iterator();

                  while(idIterator.hasNext()) {
                     Long id = (Long)idIterator.next();
                     ids.add(id);
                  }
               }
            }

            releated = false;
         } catch (Exception e) {
         }
      } else {
         // The hot pages are skipped here; releated then carries over whether the partake step
         // failed.
         releated = partakeFailed;
      }

      // the whole topic cache is written only when collecting the topic ids failed
      if (releated) {
         FileStorage.writeObject(context, "KEY_FILE_GROUP_TOPIC_CACHE", this.topicCache);
      } else if (ids.size() > 0) {
         Map<Long, CommunityPost> temp = new ConcurrentHashMap();
         Iterator idIterator = ids.iterator();

         while(idIterator.hasNext()) {
            Long id = (Long)idIterator.next();
            CommunityPost topic = this.topicCache.get(id);
            // Only ids that still have a cached topic are copied, and repeated ids collapse into
            // one map key.
            if (id != null && topic != null) {
               temp.put(id, topic);
            }
         }

         FileStorage.writeObject(context, "KEY_FILE_GROUP_TOPIC_CACHE", temp);
      }

      // Written on every path, including when no topic file was written above.
      FileStorage.writeObject(context, "KEY_FILE_TOPIC_HOT", this.hotTopics);
   }

   public static GroupTopicManager getInstance() {
      return instance;
   }

   /**
    * Writes the group list and hot ids as two files, both read back by onInitialize.
    */
   private void saveGroups(Context context) {
      FileStorage.writeObject(context, "KEY_FILE_GROUPS", this.groups);
      FileStorage.writeObject(context, "KEY_FILE_GROUPS_HOT", this.hotGroupIds);
   }

   /**
    * Builds a fresh map holding at most the current user's entry and overwrites the stored
    * joined-group file with it, so entries for other users held in memory are not saved.
    */
   private void persistJoinedGroups(Context context) {
      long uid = UserManager.getInstance().getCurrentUser().getId();
      List<GroupUser> users = (List)this.joinedGroups.get(uid);
      Map<Long, List<GroupUser>> temp = new ConcurrentHashMap();
      if (users != null) {
         temp.put(uid, users);
      }
      FileStorage.writeObject(context, "KEY_FILE_GROUP_USER_JOIN", temp);
   }

   @Override
   protected boolean isInitialized() {
      return this.loaded;
   }

   /**
    * Writes every group's member list in one file, not only the list that changed.
    */
   private void saveGroupUsers(Context context) {
      FileStorage.writeObject(context, "KEY_FILE_GROUP_USERS", this.groupUsers);
   }

   /**
    * Marks the manager loaded, then restores groups, hot group ids, member lists, joined lists,
    * topics, hot topic pages and all-user partake pages from FileStorage. Member and partake items
    * are rebuilt one by one from maps into GroupUser or TopicRecord objects. Restored data is
    * merged into the current state: groups and hot ids are replaced only when their file exists,
    * while topics, hot pages and partake pages are added to what is already held.
    */
   @Override
   protected void onInitialize(Context context) {
      // Set before the reads, so isInitialized already reports true while the restore is running.
      this.loaded = true;
      List<Group> gs = FileStorage.loadList(context, "KEY_FILE_GROUPS", Group.class);
      if (gs != null) {
         this.groups.clear();
         this.groups.addAll(gs);
      }

      List<Long> hgs = FileStorage.loadList(context, "KEY_FILE_GROUPS_HOT", Long.class);
      if (hgs != null) {
         this.hotGroupIds.clear();
         this.hotGroupIds.addAll(hgs);
      }

      // Each stored group's list replaces the in-memory one for that key; groups absent from the
      // file keep what memory holds.
      Map gu = FileStorage.loadMap(context, "KEY_FILE_GROUP_USERS", Long.class, List.class);
      if (gu != null) {
         Iterator entryIterator = gu.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            List sl = (List)entry.getValue();
            if (sl != null) {
               List<GroupUser> subList = new ArrayList();
               Iterator itemIterator = sl.iterator();

               while(itemIterator.hasNext()) {
                  Object o = itemIterator.next();
                  // Only map items are converted; any other item, or a conversion that returns
                  // null, is dropped.
                  if (o instanceof Map) {
                     GroupUser user = JsonUtil.fromJsonMap((Map)o, GroupUser.class);
                     if (user != null) {
                        subList.add(user);
                     }
                  }
               }

               ((Map)this.groupUsers).put(entry.getKey(), subList);
            }
         }
      }

      // Read with the same rebuilding as member lists; the file holds at most the entry
      // persistJoinedGroups wrote.
      Map gj = FileStorage.loadMap(context, "KEY_FILE_GROUP_USER_JOIN", Long.class, List.class);
      if (gj != null) {
         Iterator entryIterator = gj.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            List sl = (List)entry.getValue();
            if (sl != null) {
               List<GroupUser> subList = new ArrayList();
               Iterator itemIterator = sl.iterator();

               while(itemIterator.hasNext()) {
                  Object o = itemIterator.next();
                  if (o instanceof Map) {
                     GroupUser user = JsonUtil.fromJsonMap((Map)o, GroupUser.class);
                     if (user != null) {
                        subList.add(user);
                     }
                  }
               }

               ((Map)this.joinedGroups).put(entry.getKey(), subList);
            }
         }
      }

      Map<Long, CommunityPost> ts = FileStorage.loadMap(context, "KEY_FILE_GROUP_TOPIC_CACHE", Long.class, CommunityPost.class);
      if (ts != null) {
         // putAll keeps in-memory topics the file lacks, while file entries overwrite topics with
         // the same id.
         this.topicCache.putAll(ts);
      }

      List<GroupTopicManager.PageTopics> hts = FileStorage.loadList(context, "KEY_FILE_TOPIC_HOT", GroupTopicManager.PageTopics.class);
      if (hts != null) {
         // Appended to any hot pages already held, without clearing.
         this.hotTopics.addAll(hts);
      }

      List<PageResult> prs = FileStorage.loadList(context, "KEY_FILE_ALL_PARTAKE_TOPICS", PageResult.class);
      if (prs != null && prs.size() > 0) {
         List<PageResult<TopicRecord>> trs = new ArrayList();
         Iterator pageIterator = prs.iterator();

         while(pageIterator.hasNext()) {
            PageResult pr = (PageResult)pageIterator.next();
            // Each stored page is copied into a new PageResult so its items can be rebuilt as
            // TopicRecord objects.
            PageResult<TopicRecord> ntr = new PageResult();
            ntr.setPageIndex(pr.getPageIndex());
            ntr.setHasMore(pr.isHasMore());
            ntr.setItems(new ArrayList());
            if (pr.getItems().size() > 0) {
               Iterator itemIterator = pr.getItems().iterator();

               while(itemIterator.hasNext()) {
                  Object o = itemIterator.next();
                  if (o instanceof Map) {
                     TopicRecord tr = JsonUtil.fromJsonMap((Map)o, TopicRecord.class);
                     ntr.getItems().add(tr);
                  }
               }
            }

            trs.add(ntr);
         }

         // Appended without clearing, and without the manager lock that other users of this list
         // take.
         this.allPartakeTopics.addAll(trs);
      }

   }

   /**
    * Linear scan under the groups lock; returns the first group with a matching id, or null.
    */
   public Group findGroup(long groupId) {
      synchronized(this.groups) {
         Iterator iterator = this.groups.iterator();

         while(iterator.hasNext()) {
            Group g = (Group)iterator.next();
            if (g.getId() == groupId) {
               return g;
            }
         }

         return null;
      }
   }

   public CommunityPost getCachedTopic(long topicId) {
      return this.topicCache.get(topicId);
   }

   /**
    * Splits the comma-separated image string and uploads each non-empty entry, returning false at
    * the first entry with no local media file or with a failed upload. A null or blank string
    * returns true. Example: "a.jpg,,b.jpg" checks a.jpg, skips the empty middle entry and then
    * checks b.jpg.
    */
   final boolean checkImages(Context context, String images) {
      if (images != null && images.trim().length() > 0) {
         String[] imgs = images.split(",");
         if (imgs != null) {
            String[] parts = imgs;
            int count = imgs.length;

            for(int index = 0; index < count; ++index) {
               String imgUrl = parts[index];
               if (imgUrl != null && imgUrl.length() > 0) {
                  // The bucket prefix is removed so one key names both the local file and the
                  // upload target.
                  String key = PhotoUtil.stripBucketPrefix(imgUrl);
                  if (!MediaFiles.mediaExists(context, key)) {
                     return false;
                  }

                  if (!PhotoUtil.uploadFile(key, MediaFiles.getMediaPath(context, key))) {
                     return false;
                  }
               }
            }
         }
      }

      return true;
   }

   @Override
   public void removeDeadListeners() {
      // Besides the parent's cleanup, every cache below is emptied in memory; stored files are
      // left as they are.
      super.removeDeadListeners();
      this.recentTopicIds.clear();
      this.groups.clear();
      this.hotGroupIds.clear();
      this.groupUsers.clear();
      this.joinedGroups.clear();
      this.groupStats.clear();
      this.groupTopicPages.clear();
      this.userTopicPages.clear();
      this.topicCache.clear();
      this.topicCommentIds.clear();
      this.hotCommentIds.clear();
      this.commentCache.clear();
      this.topicPraises.clear();
      this.userPraises.clear();
      this.praiseTopicCache.clear();
      this.praiseCommentCache.clear();
      this.hotTopics.clear();
      this.eliteTopicPages.clear();
      this.partakeTopicPages.clear();
      this.allPartakeTopics.clear();
      // isInitialized reports false again after this.
      this.loaded = false;
   }

   public GroupStat getGroupStat(long groupId) {
      return this.groupStats.get(groupId);
   }

   /**
    * One stored page of topic ids with its index, used for hot, elite and group topic pages; the
    * ids are resolved through topicCache, and hot pages are saved and restored in this form.
    */
   public static class PageTopics extends BaseModel {
      private int pageIndex;
      private List<Long> topics;

      public int getPageIndex() {
         return this.pageIndex;
      }

      public List<Long> getTopics() {
         return this.topics;
      }

      public void setPageIndex(int pageIndex) {
         this.pageIndex = pageIndex;
      }

      public void setTopics(List<Long> topics) {
         this.topics = topics;
      }
   }
}
