/*
 * Keeps one shared, in-memory set of purchasable products and fills it from server requests sent
 * through RequestTask. Each query method sends one request and, on a successful response, stores
 * the products through a private cache method before handing the raw result to the caller's
 * callback, so the callback already sees the updated cache. Products are kept by product id in
 * productMap, and also by program id and by tpId; the member and TV member lists hold only ids,
 * resolved through productMap when read. Changes to these structures happen under the instance
 * lock, and initialization only marks the module ready.
 */
package c.d.a.h.product;

import android.content.Context;

import app.api.product.ListProductsRequest;
import app.api.product.ProductsByIdsRequest;
import app.api.product.ProductsByProgramIdsRequest;
import app.cache.ModuleInitializer;
import app.program.manager.ProgramManager;
import app.model.ProductItem;
import app.model.Program;
import app.api.response.BaseResponse;
import app.api.response.ProductsResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProductCache extends ModuleInitializer {

    /**
     * Single instance returned by getInstance; every caller reads and fills the same maps.
     */
    private static final ProductCache instance = new ProductCache();

    /**
     * Program id to product; replaced wholesale by cacheProgramsProduct and merged into by
     * cacheProducts.
     */
    Map<Integer, ProductItem> programProductMap = new ConcurrentHashMap<Integer, ProductItem>();

    /**
     * tpId to product for the category loaded by queryProducts4Jftv; each load clears it first.
     */
    Map<Integer, ProductItem> jftvProductMap = new ConcurrentHashMap<Integer, ProductItem>();

    /**
     * Product id to product, the store both id lists resolve through; the code here only adds or
     * overwrites entries, never removes them.
     */
    Map<Long, ProductItem> productMap = new ConcurrentHashMap<Long, ProductItem>();

    /**
     * Set only by querySubMonthProductsByIds; stays null until a successful response carries a
     * product.
     */
    ProductItem subMonthProduct = null;

    /**
     * Member product ids in response order; reads go through productMap, and an id whose product
     * is absent there is skipped.
     */
    List<Long> vipProductIds = new ArrayList<Long>();

    /**
     * TV member product ids, highest price first, as ordered by cacheVipTVProduct.
     */
    List<Long> vipTVProductIds = new ArrayList<>();

    /**
     * Reported by isInitialized; set by onInitialize and never reset.
     */
    boolean ready = false;

    /**
     * Replaces the whole tpId map with this response, so products missing from a later response
     * disappear; two products with the same tpId leave the later one.
     */
    private void cacheProduct4Jftv(List<ProductItem> products) {
        synchronized (this) {
            jftvProductMap.clear();
            for (ProductItem p : products) {
                jftvProductMap.put(p.getTpId(), p);
            }
        }
    }

    /**
     * Merges into the id map and, for products whose program id is neither null nor 0, into the
     * program map, clearing neither, so results from several requests add up.
     */
    private void cacheProducts(List<ProductItem> products) {
        synchronized (this) {
            for (ProductItem p : products) {
                productMap.put(p.getId(), p);

                if (p.getProgramId() != null && p.getProgramId() != 0) {
                    programProductMap.put(p.getProgramId(), p);
                }
            }
        }
    }

    /**
     * Resets the member id list to exactly this response's products, in order, while adding them
     * to productMap. queryVipProducts and queryVipProductsOsyg both end here, so whichever
     * response arrives last decides the list.
     */
    private void cacheVipProduct(List<ProductItem> products) {
        synchronized (this) {
            vipProductIds.clear();
            for (ProductItem p : products) {
                productMap.put(p.getId(), p);
                vipProductIds.add(p.getId());
            }
        }
    }

    /**
     * Sorts the given list in place by price, highest first, comparing as doubles;
     * Collections.sort is stable, so equal prices keep their response order. The id list is then
     * rebuilt in the sorted order.
     */
    private void cacheVipTVProduct(List<ProductItem> products) {
        synchronized (this) {

            Collections.sort(products, new Comparator<ProductItem>() {
                @Override
                public int compare(ProductItem lhs, ProductItem rhs) {
                    if(lhs.getPrice().doubleValue() > rhs.getPrice().doubleValue()){
                        return -1;
                    }else if(lhs.getPrice().doubleValue() < rhs.getPrice().doubleValue()){
                        return 1;
                    }else {
                        return 0;
                    }
                }
            });

            vipTVProductIds.clear();
            for (ProductItem p : products) {
                productMap.put(p.getId(), p);
                vipTVProductIds.add(p.getId());
            }
        }

    }

    /**
     * Orders products in place: more member months first, then more member days, then higher
     * price. For example, (3 months, 0 days, 50) precedes (1 month, 15 days, 90), and two 1-month,
     * 0-day items priced 30 and 20 come out 30 then 20. Null or empty lists are left as they are.
     */
    public static final void sortProducts(List<ProductItem> products) {
        if (products == null || products.size() <= 0)
            return;
        Collections.sort(products, new Comparator<ProductItem>() {
            @Override
            public int compare(ProductItem lhs, ProductItem rhs) {
                if (lhs.getAddMemberTimeMonth() != rhs.getAddMemberTimeMonth()) {
                    return lhs.getAddMemberTimeMonth() > rhs.getAddMemberTimeMonth() ? -1 : 1;
                } else {
                    if (lhs.getAddMemberTimeDay() != rhs.getAddMemberTimeDay()) {
                        return lhs.getAddMemberTimeDay() > rhs.getAddMemberTimeDay() ? -1 : 1;
                    } else {
                        return rhs.getPrice().compareTo(lhs.getPrice());
                    }
                }
            }
        });
    }

    /**
     * Unlike cacheProducts, this keeps 0 program ids as keys. Products with a null program id
     * are skipped, since ConcurrentHashMap cannot take a null key.
     */
    public void cacheProgramsProduct(List<ProductItem> products) {
        synchronized (this) {
            // Clearing first means a program absent from this response loses its cached product,
            // unlike the merge in cacheProducts.
            programProductMap.clear();
            for (ProductItem p : products) {
                if (p.getProgramId() != null) {
                    programProductMap.put(p.getProgramId(), p);
                }
            }
        }
    }

    /**
     * Builds a new list on each call, so callers may change it without touching the cache; order
     * follows vipProductIds.
     */
    public List<ProductItem> getCachedVipProducts() {
        List<ProductItem> ps = new ArrayList<ProductItem>();
        for (Long id : vipProductIds) {
            ProductItem p = productMap.get(id);
            if (p != null) {
                ps.add(p);
            }
        }
        return ps;
    }

    public List<ProductItem> getCachedVipTVProducts() {
        List<ProductItem> ps = new ArrayList<ProductItem>();
        for (Long id : vipTVProductIds) {
            ProductItem p = productMap.get(id);
            if (p != null) {
                ps.add(p);
            }
        }
        return ps;
    }

    /**
     * Returns products in the iteration order of programIds, skipping programs with no cached
     * product; the lock keeps the lookups from interleaving with a replacement in
     * cacheProgramsProduct.
     */
    public List<ProductItem> getProgramProducts(Collection<Integer> programIds) {
        List<ProductItem> list = new ArrayList<ProductItem>();
        synchronized (this) {
            for (Integer programId : programIds) {
                ProductItem p = programProductMap.get(programId);
                if (p != null) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * The callback gets every result, failed ones included, and for a success it runs after the
     * tpId map has been replaced.
     */
    public void queryProducts4Jftv(Context context, long category,
            final RequestTask.ResultCallback<ProductsResponse> callback) {
        RequestTask.execute(new ListProductsRequest(context, category), ProductsResponse.class,
                new RequestTask.ResultCallback<ProductsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {

                        if (BaseResponse.isSuccess(result)) {
                            cacheProduct4Jftv(result.getProducts());
                        }

                        if (callback != null)
                            callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Goes through cacheProducts, so these products also enter the program map when they carry a
     * non-zero program id.
     */
    public void queryProductsByIds(Context context, Collection<Long> ids,
                                              final RequestTask.ResultCallback<ProductsResponse> callback) {
        RequestTask.execute(new ProductsByIdsRequest(context, ids), ProductsResponse.class,
                new RequestTask.ResultCallback<ProductsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {

                        if (BaseResponse.isSuccess(result)) {
                            cacheProducts(result.getProducts());
                        }

                        if (callback != null)
                            callback.actionFinished(request, response, result);
                    }
                });
    }

    public void queryProgramProducts(Context context, final RequestTask.ResultCallback<ProductsResponse> callback) {
        RequestTask.execute(new ListProductsRequest(context, ProductItem.CATEGORY_ID_PROGRAM), ProductsResponse.class,
                new RequestTask.ResultCallback<ProductsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {

                        if (BaseResponse.isSuccess(result)) {
                            cacheProgramsProduct(result.getProducts());
                        }

                        if (callback != null)
                            callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Results are merged, not replaced, so program products from earlier loads stay cached
     * alongside these.
     */
    public void queryProgramProductsByProgramIds(Context context, Collection<Integer> programIds,
            final RequestTask.ResultCallback<ProductsResponse> callback) {
        RequestTask.execute(new ProductsByProgramIdsRequest(context, programIds), ProductsResponse.class,
                new RequestTask.ResultCallback<ProductsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {

                        if (BaseResponse.isSuccess(result)) {
                            cacheProducts(result.getProducts());
                        }

                        if (callback != null)
                            callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Only the first product of a successful, non-empty response is kept and tagged; it is not put
     * into productMap, and a failed or empty response leaves the previous subMonthProduct in
     * place.
     */
    public void querySubMonthProductsByIds(Context context, Collection<Long> ids,
                                         final RequestTask.ResultCallback<ProductsResponse> callback) {
        RequestTask.execute(new ProductsByIdsRequest(context, ids), ProductsResponse.class,
                new RequestTask.ResultCallback<ProductsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {

                        if (BaseResponse.isSuccess(result)) {
                            if(result.getProducts() != null && result.getProducts().size() > 0) {
                                ProductItem productItem = result.getProducts().get(0);
                                if(productItem != null) {
                                    // 99 marks the product as the monthly subscription one
                                    productItem.setLimitType(99);
                                    subMonthProduct = productItem;
                                }
                            }
                        }

                        if (callback != null)
                            callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Loads the member category and resets the member id list through cacheVipProduct.
     */
    public void queryVipProducts(Context context, final RequestTask.ResultCallback<ProductsResponse> callback) {
        RequestTask.execute(new ListProductsRequest(context, ProductItem.CATEGORY_ID_MEMBER), ProductsResponse.class,
                new RequestTask.ResultCallback<ProductsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {

                        if (BaseResponse.isSuccess(result)) {
                            cacheVipProduct(result.getProducts());
                        }

                        if (callback != null)
                            callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Same caching path as queryVipProducts, but asks for a fixed list of three product ids
     * instead of a category.
     */
    public void queryVipProductsOsyg(Context context, final RequestTask.ResultCallback<ProductsResponse> callback) {
        RequestTask.execute(new ProductsByIdsRequest(context, Arrays.asList(11L, 12L, 13L)), ProductsResponse.class,
                new RequestTask.ResultCallback<ProductsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {

                        if (BaseResponse.isSuccess(result)) {
                            cacheVipProduct(result.getProducts());
                        }

                        if (callback != null)
                            callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * cacheVipTVProduct reorders the response's own product list by price, so the callback sees
     * that list already sorted.
     */
    public void queryVipTVProducts(Context context, long category, final RequestTask.ResultCallback<ProductsResponse> callback) {
        RequestTask.execute(new ListProductsRequest(context, category), ProductsResponse.class,
                new RequestTask.ResultCallback<ProductsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, ProductsResponse result) {

                        if (BaseResponse.isSuccess(result)) {
                            cacheVipTVProduct(result.getProducts());
                        }

                        if (callback != null)
                            callback.actionFinished(request, response, result);
                    }
                });
    }

    /**
     * Collects the ids of visible programs that Program.isFree rejects and asks for their
     * products. With no such programs, or a null program list, the request is still sent with an
     * empty id collection.
     */
    public void refreshAllProgramProducts(Context context, final RequestTask.ResultCallback<ProductsResponse> callback) {
      List<Program> allProgramsVisible = ProgramManager.getInstance().getAllProgramsVisible();
        Collection<Integer> ids = new ArrayList<Integer>();
        if (allProgramsVisible != null) {
            for (Program program : allProgramsVisible) {
                if (!Program.isFree(program))
                    ids.add(program.getId());
            }
        }
        queryProgramProductsByProgramIds(context, ids, callback);
    }

    public static ProductCache getInstance() {
        return instance;
    }

    @Override
    protected boolean isInitialized() {
        return ready;
    }

    public ProductItem getSubMonthProduct(){
        return subMonthProduct;
    }

    /**
     * Loads nothing: products arrive only through the query methods, so isInitialized reports true
     * before any product is cached.
     */
    @Override
    protected void onInitialize(Context context) {
        ready = true;

    }
}
