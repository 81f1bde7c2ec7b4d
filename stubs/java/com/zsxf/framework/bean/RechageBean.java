// Stand-in for the maker's framework (com.zsxf.framework): one VIP product.
package com.zsxf.framework.bean;

public class RechageBean {
    private String productId;
    private String productCode;
    private int productType;
    private int productValue;
    private String name;
    private double price;
    private double salePrice;
    private String tags;
    private String remark;
    private Integer signType;
    private String itemSelect;

    public String getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getProductType() {
        return productType;
    }

    public int getProductValue() {
        return productValue;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getTags() {
        return tags;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getSignType() {
        return signType;
    }

    public String getItemSelect() {
        return itemSelect;
    }

    public void setItemSelect(String itemSelect) {
        this.itemSelect = itemSelect;
    }
}
