/*
 * Purchase status response holding member products, a training plan order record, a status code
 * and a training plan product. A static helper tells whether the status counts as paid.
 */
package app.api.response;

import java.util.List;

import app.model.ProductItem;

public class PurchaseStatusResponse2 extends BaseResponse {
    public static final int PURCHASE_STATUS_PAID = 1;
    public static final int PURCHASE_STATUS_UNPAID = 2;
    private List<ProductItem> memberProducts;
    private PayOrderRecord payTrainingPlan;
    private int purchaseStatus;
    private ProductItem trainingPlanProduct;

    /**
     * Returns true only for a non-null response whose status equals 1, the same value as
     * PURCHASE_STATUS_PAID. Status 2, an unset 0, or a null response all give false.
     */
    public static final boolean isPurchased(PurchaseStatusResponse2 purchaseStatusResponse2) {
        if (purchaseStatusResponse2 == null || purchaseStatusResponse2.getPurchaseStatus() != 1) {
            return false;
        }
        return true;
    }

    public List<ProductItem> getMemberProducts() {
        return this.memberProducts;
    }

    public PayOrderRecord getPayTrainingPlan() {
        return this.payTrainingPlan;
    }

    public int getPurchaseStatus() {
        return this.purchaseStatus;
    }

    public ProductItem getTrainingPlanProduct() {
        return this.trainingPlanProduct;
    }

    public void setMemberProducts(List<ProductItem> memberProducts) {
        this.memberProducts = memberProducts;
    }

    public void setPayTrainingPlan(PayOrderRecord payTrainingPlan) {
        this.payTrainingPlan = payTrainingPlan;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public void setTrainingPlanProduct(ProductItem trainingPlanProduct) {
        this.trainingPlanProduct = trainingPlanProduct;
    }
}
