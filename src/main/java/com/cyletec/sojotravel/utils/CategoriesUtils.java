/*
 * Merges tariff categories and vehicle categories into one sorted list of MergedBikeCategories.
 * Each tariff becomes an entry carrying its name, vehicle count and pricing. Each vehicle category
 * that no tariff entry maps to is added with a zero count and no pricing. Names map to enum values
 * in both directions: "E-Bike" means E_BIKE, and anything else, including null, means BIKE.
 */
package com.cyletec.sojotravel.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.mobility.SharedVehicleCategory;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.sojotravel.data.model.MergedBikeCategories;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;

public final class CategoriesUtils {

    public static final CategoriesUtils INSTANCE = new CategoriesUtils();

    /**
     * Sort rank by name. A name not in the map yields null, and compareValues orders null before
     * any rank, so a tariff named "Scooter" sorts ahead of "Bike".
     */
    static final HashMap<String, Integer> COMPARISION_MAP = MapsKt.hashMapOf(
            TuplesKt.to("Bike", 1),
            TuplesKt.to("E-Bike", 2)
    );

    private CategoriesUtils() {
        //util
    }

    @NonNull
    private String sharedVehicleCategoryToTariffCategoryName(
            @NonNull SharedVehicleCategory sharedVehicleCategory
    ) {
        String categoryString;
        // Every value other than E_BIKE maps to "Bike".
        switch (sharedVehicleCategory) {
            case E_BIKE:
                categoryString = "E-Bike";
                break;
            default:
                categoryString = "Bike";
        }

        return categoryString;
    }

    @NonNull
    private SharedVehicleCategory tariffCategoryNameToSharedVehicleCategory(
            @Nullable String tariffCategoryName
    ) {
        // Null and any unknown name both fall back to BIKE.
        if (tariffCategoryName == null) {
            return SharedVehicleCategory.BIKE;
        }
        SharedVehicleCategory sharedVehicleCategory;
        switch (tariffCategoryName) {
            case "E-Bike":
                sharedVehicleCategory = SharedVehicleCategory.E_BIKE;
                break;
            default:
                sharedVehicleCategory = SharedVehicleCategory.BIKE;
        }

        return sharedVehicleCategory;
    }

    @NonNull
    private MergedBikeCategories fromVehicleCategory(@NonNull SharedVehicleCategory sharedVehicleCategory) {
        // A vehicle-only entry has no tariff, so its count is 0 and its pricing null.
        return new MergedBikeCategories(
                sharedVehicleCategoryToTariffCategoryName(sharedVehicleCategory),
                sharedVehicleCategory,
                0,
                null
        );
    }

    @NonNull
    private MergedBikeCategories fromTariffCategory(@NonNull TariffCategory category) {
        // A null tariff name becomes "" for the name but BIKE for the category. Since "" is not in
        // COMPARISION_MAP, that entry sorts first.
        return new MergedBikeCategories(
                category.getName() == null ? "" : category.getName(),
                tariffCategoryNameToSharedVehicleCategory(category.getName()),
                category.getNumVehiclesAvailable(),
                category.getPricing()
        );
    }

    @NonNull
    public List<MergedBikeCategories> mergeTariffAndVehicleCategories(
            @NonNull List<? extends TariffCategory> tariffCategory,
            @NonNull List<? extends SharedVehicleCategory> vehicleCategories) {

        // Example: tariffs [E-Bike] and vehicles [BIKE, E_BIKE]. The tariff maps to E_BIKE, minus
        // removes E_BIKE, and BIKE is added with count 0. minus removes every occurrence of a
        // covered category, while duplicate tariffs are all kept.
        final Iterable<MergedBikeCategories> categoriesFromTariffs =
                CollectionsKt.map(tariffCategory, INSTANCE::fromTariffCategory);
        final Iterable<MergedBikeCategories> categoriesFromVehicles =
                CollectionsKt.map(
                        CollectionsKt.minus(
                                vehicleCategories,
                                CollectionsKt.map(
                                        categoriesFromTariffs,
                                        MergedBikeCategories::getSharedVehicleCategory
                                )
                        ),
                        INSTANCE::fromVehicleCategory
                );

        // sortedWith is stable, so entries of equal rank, such as two "Bike" tariffs, keep their
        // order, with tariff-derived entries ahead of vehicle-only ones.
        return CollectionsKt.sortedWith(
                CollectionsKt.flatten(List.of(categoriesFromTariffs, categoriesFromVehicles)),
                new Comparator<Object>() {
                    @Override
                    public final int compare(Object t, Object t1) {
                        return ComparisonsKt.compareValues(
                                COMPARISION_MAP.get(((MergedBikeCategories) t).getName()),
                                COMPARISION_MAP.get(((MergedBikeCategories) t1).getName())
                        );
                    }
                });
    }
}
