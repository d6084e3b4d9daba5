package pt.galp.android.zenvolio.models;

/**
 * The "product" object of Product. Nothing reads its contents, so it declares no fields.
 */
public class Products {
}
