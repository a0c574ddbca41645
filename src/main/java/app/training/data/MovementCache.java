/*
 * Keeps every loaded training course in an ordered map keyed by course id, and builds two parallel
 * indexes, one for male-coach and one for female-coach movements. Each index lists visible course
 * ids, the part and instrument categories in use and the courses per part. Loading goes through
 * setMovMale or setMovFemale, which fill the map, the chosen index and two lookups from data URL
 * and from title to id. Both public search methods run their matching on BackgroundExecutor and
 * walk an index's id list, resolving each id back through the map, so an index yields results only
 * after its load call.
 */
package app.training.data;

import app.cache.Callback2;
import app.cache.Matcher;
import app.concurrent.BackgroundExecutor;
import app.model.BaseModel;
import app.model.Course;
import app.program.OrderedMap;
import com.talrizo.core.data.IndexedSet;
import com.talrizo.core.util.PinyinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

public class MovementCache extends OrderedMap<Long, Course> {

    /**
     * Holds the per-coach view built by setMovs. Its setters copy into the existing collections
     * rather than swapping them, so a collection obtained from a getter keeps showing later loads,
     * and a null argument just empties it.
     */
    public static final class MovementIndex extends BaseModel {

        private IndexedSet<Long> movIds = new IndexedSet<Long>();

        private List<String> partCats = new ArrayList<String>();

        private List<String> instrumentCats = new ArrayList<String>();

        /**
         * Maps a part name to the ids of visible courses that list that part, in the order the
         * courses were loaded.
         */
        private Map<String, IndexedSet<Long>> partMovements = new HashMap<String, IndexedSet<Long>>();

        public List<String> getInstrumentCats() {
            return instrumentCats;
        }

        public IndexedSet<Long> getMovIds() {
            return movIds;
        }

        public List<String> getPartCats() {
            return partCats;
        }

        public Map<String, IndexedSet<Long>> getPartMovements() {
            return partMovements;
        }

        public void setInstrumentCats(List<String> instrumentCats) {
            this.instrumentCats.clear();
            if (instrumentCats != null)
                this.instrumentCats.addAll(instrumentCats);
        }

        public void setMovIds(IndexedSet<Long> movIds) {
            this.movIds.clear();
            if (movIds != null)
                this.movIds.addAll(movIds);
        }

        public void setPartCats(List<String> partCats) {
            this.partCats.clear();
            if (partCats != null)
                this.partCats.addAll(partCats);
        }

        public void setPartMovements(Map<String, IndexedSet<Long>> partMovements) {
            this.partMovements.clear();
            if (partMovements != null)
                this.partMovements.putAll(partMovements);
        }

    }
    public final static String maleCoach = "男教练";

    public final static String femaleCoach = "女教练";

    /**
     * unlimited and all, below, are what the part and instrument search treats as wildcards that
     * accept any course.
     */
    public final static String all = "全部";

    public final static String unlimited = "不限";

    MovementIndex male = new MovementIndex();

    MovementIndex female = new MovementIndex();

    /**
     * Data URL to course id, filled by setMovs for visible courses only and not cleared there.
     * Loads for both coach indexes add to this same map, and a later course with the same URL
     * replaces the earlier entry.
     */
    Map<String, Long> fileUrlCache = new HashMap<String, Long>();

    /**
     * Title to course id, filled and overwritten the same way as the URL lookup above.
     */
    Map<String, Long> fileNameCache = new HashMap<String, Long>();

    /**
     * Returns the courses, in index order, whose ids are in the index and that the matcher
     * accepts; each id was put into the map by the same setMovs call that added it to the index.
     */
    private List<Course> search(MovementIndex index, Matcher<Course> matcher) {
        List<Course> list = new ArrayList<Course>();
        for (Long id : index.movIds) {
            Course mov = get(id);
            if (matcher.isMatch(mov)) {
                list.add(mov);
            }
        }
        return list;
    }

    /**
     * Rebuilds one index from a full course list. Every course goes into the map, so getMovement
     * finds it even when hidden, while only courses not hidden feed the id set, the category sets,
     * the per-part sets and the two lookups. The given category lists are then filtered, in their
     * given order, to those some visible course uses: partCats [A, B, C] with visible parts {C, A}
     * yields [A, C]. A null movs still runs the filtering against empty sets, leaving the index
     * empty.
     */
    private void setMovs(MovementIndex index, List<Course> movs, List<String> partCats, List<String> instrumentCats) {
        IndexedSet<Long> movIds = new IndexedSet<Long>();
        Map<String, IndexedSet<Long>> partMovements = new HashMap<String, IndexedSet<Long>>();

        IndexedSet<String> partSet = new IndexedSet<String>();
        IndexedSet<String> instrumentSet = new IndexedSet<String>();

        if (movs != null)
            for (Course mov : movs) {
                put(mov.getId(), mov);

                if (!Course.isHidden(mov)) {

                    movIds.add(mov.getId());

                    partSet.addAll(mov.getParts());

                    instrumentSet.addAll(mov.getInstruments());

                    fileUrlCache.put(mov.getData(), mov.getId());
                    fileNameCache.put(mov.getTitle(), mov.getId());

                    // A course with several parts is added to each part's set, so one course can
                    // appear under several parts.
                    List<String> parts = mov.getParts();

                    for (String part : parts) {
                        IndexedSet<Long> ms = partMovements.get(part);
                        if (ms == null) {
                            ms = new IndexedSet<Long>();
                            partMovements.put(part, ms);
                        }
                        ms.add(mov.getId());
                    }
                }
            }

        // partCats and instrumentCats must be non-null here, since both are iterated.
        List<String> pCats = new ArrayList<String>();
        for (String part : partCats) {
            if (partSet.contains(part))
                pCats.add(part);
        }
        index.setPartCats(pCats);

        List<String> iCats = new ArrayList<String>();
        for (String inst : instrumentCats) {
            if (instrumentSet.contains(inst))
                iCats.add(inst);
        }
        index.setInstrumentCats(iCats);

        // The index is written only after all local sets are complete, so its contents change in
        // these few setter calls rather than course by course.
        index.setMovIds(movIds);
        index.setPartMovements(partMovements);
    }

    public MovementIndex getFemale() {
        return female;
    }

    public Map<String, Long> getFileNameCache() {
        return fileNameCache;
    }

    public Map<String, Long> getFileUrlCache() {
        return fileUrlCache;
    }

    public MovementIndex getMale() {
        return male;
    }

    /**
     * Jackson's JsonIgnore keeps this lookup out of JSON property mapping. The long id is boxed to
     * match the map's Long keys, and hidden courses are found too.
     */
    @JsonIgnore
    public Course getMovement(long id) {
        return get(id);
    }

    /**
     * Returns null when no visible course with exactly this title was loaded through setMovs.
     */
    @JsonIgnore
    public Course getMovementByDataName(String name) {
        Long id = fileNameCache.get(name);
        if (id != null) {
            return get(id);
        }
        return null;
    }

    @JsonIgnore
    public Course getMovementByDataUrl(String url) {
        Long id = fileUrlCache.get(url);
        if (id != null) {
            return get(id);
        }
        return null;
    }

    /**
     * Adds courses to the map only: they become reachable through getMovement but join no index,
     * so neither search finds them, and a course with an existing id replaces the old one.
     */
    @JsonIgnore
    public void putMovs(List<Course> mvs) {
        if (mvs != null) {
            for (Course c : mvs) {
                put(c.getId(), c);
            }
        }
    }

    /**
     * Unlike the MovementIndex setters, this swaps the index object itself, so an index a caller
     * still holds is no longer the one searches use.
     */
    public void setFemale(MovementIndex female) {
        this.female = female;
    }

    public void setFileNameCache(Map<String, Long> fileNameCache) {
        this.fileNameCache = fileNameCache;
    }

    public void setFileUrlCache(Map<String, Long> fileUrlCache) {
        this.fileUrlCache = fileUrlCache;
    }

    public void setMale(MovementIndex male) {
        this.male = male;
    }

    @JsonIgnore
    public void setMovFemale(List<Course> movs, List<String> partCats, List<String> instrumentCats) {
        setMovs(female, movs, partCats, instrumentCats);
    }

    @JsonIgnore
    public void setMovMale(List<Course> movs, List<String> partCats, List<String> instrumentCats) {
        setMovs(male, movs, partCats, instrumentCats);
    }

    /**
     * Free-text search over both indexes, male results first. A null or blank query calls back at
     * once on the calling thread with an empty list; otherwise the callback runs later from the
     * task on BackgroundExecutor. A null callback makes the call do nothing.
     */
    public void search(final String search, final boolean includeHidden, final Callback2<List<Course>> callback) {
        if (callback == null)
            return;

        if (search == null || search.trim().length() == 0) {
            callback.callback(new ArrayList<Course>());
            return;
        }

        BackgroundExecutor.runScheduled(new Runnable() {

            @Override
            public void run() {
                // The query and each candidate field are turned into lower-case pinyin, so the
                // tests compare romanized forms regardless of case.
                String pinyin = PinyinUtil.toPinyin(search).toLowerCase();
                List<Course> list = new ArrayList<Course>();
                Matcher<Course> matcher = new Matcher<Course>() {
                    @Override
                    public boolean isMatch(Course target) {
                        if (!includeHidden && Course.isHidden(target))
                            return false;

                        String t = PinyinUtil.toPinyin(target.getTitle()).toLowerCase();
                        // Containment is checked both ways: with query pinyin fubu, a title
                        // converting to fu matches because the query contains it, and one
                        // converting to fubuxunlian matches because it contains the query. Title,
                        // then part, then instrument are tried, and the first hit accepts the
                        // course.
                        if (pinyin.contains(t) || t.contains(pinyin))
                            return true;

                        t = PinyinUtil.toPinyin(target.getPart()).toLowerCase();
                        if (pinyin.contains(t) || t.contains(pinyin))
                            return true;

                        t = PinyinUtil.toPinyin(target.getInstrument()).toLowerCase();
                        if (pinyin.contains(t) || t.contains(pinyin))
                            return true;

                        return false;
                    }
                };
                list.addAll(search(male, matcher));
                list.addAll(search(female, matcher));

                if (callback != null)
                    callback.callback(list);
            }
        });
    }

    /**
     * Category search inside one coach index chosen by sex. A null or blank partName returns an
     * empty list at once on the calling thread; instrumentName is compared as given, so it must
     * not be null.
     */
    public void search(final String partName, final String instrumentName, final int sex, final boolean includeHidden,
            final Callback2<List<Course>> callback) {
        if (callback == null)
            return;

        if (partName == null || partName.trim().length() == 0) {
            callback.callback(new ArrayList<Course>());
            return;
        }

        BackgroundExecutor.runScheduled(new Runnable() {

            @Override
            public void run() {
                String partPinyin = PinyinUtil.toPinyin(partName).toLowerCase();

                String instrumentPinyin = PinyinUtil.toPinyin(instrumentName).toLowerCase();

                List<Course> list = new ArrayList<Course>();
                Matcher<Course> matcher = new Matcher<Course>() {
                    @Override
                    public boolean isMatch(Course target) {
                        if (!includeHidden && Course.isHidden(target))
                            return false;

                        // t counts how many of the two criteria, part and instrument, the course
                        // meets, and a match needs both, so t must reach 2. A criterion equal to
                        // unlimited or all is met by any course; otherwise the same two-way pinyin
                        // containment as the free-text search decides.
                        int t = 0;
                        String targetPinyin = PinyinUtil.toPinyin(target.getPart()).toLowerCase();
                        if ((partName.equals(MovementCache.unlimited) || partName.equals(MovementCache.all))
                                || partPinyin.contains(targetPinyin) || targetPinyin.contains(partPinyin))
                            t++;

                        targetPinyin = PinyinUtil.toPinyin(target.getInstrument()).toLowerCase();
                        if (instrumentName.equals(MovementCache.unlimited)
                                || instrumentName.equals(MovementCache.all) || instrumentPinyin.contains(targetPinyin)
                                || targetPinyin.contains(instrumentPinyin))
                            t++;

                        boolean isMatch = t >= 2;

                        return isMatch;
                    }
                };
                // sex 2 selects the female coach movements, anything else the male ones
                if (sex == 2) {
                    list.addAll(search(female, matcher));
                }
                else {
                    list.addAll(search(male, matcher));
                }

                if (callback != null)
                    callback.callback(list);
            }
        });
    }

}
