/*
 * Forwards every crop lookup, insert, replace and clear to the ProductCropCollection it was built
 * with, sharing that collection rather than copying it; only code in this package can construct
 * it.
 */
package com.selneza.api.service;

import com.selneza.model.ProductCrop;
import com.selneza.utility.ProductCropCollection;

public class ProductCropManager {
    ProductCropCollection crops;
    
    ProductCropManager(ProductCropCollection crops){
        this.crops = crops;
    }

    public ProductCrop getCrop(String mediaUrl, String product, String productType){
        return crops.get(mediaUrl, product, productType);
    }
    
    public ProductCrop getNormalizedCrop(String mediaUrl, String product, String productType){
        return crops.getNormalized(mediaUrl, product, productType);
    }

    public boolean addCrop(ProductCrop crop){
        return crops.add(crop);
    }
    
    public ProductCrop addOrReplaceExistingCrop(ProductCrop crop){
        return crops.addOrReplaceExisting(crop);
    }

    public ProductCropCollection getCrops(){
        return crops;
    }
    
    public void clearCrops(){
        crops.clear();
    }
}
