package pt.galp.android.zenvolio;

/**
 * Class used  to generate Data Binding infrastructure.
 */
public class DataBindingInfo {
}
