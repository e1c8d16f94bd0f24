package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. It joins the app's mapper, which brings in the
 * base adapters mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalriRex.smart.bellvantage.smartscale.DataBinderMapperImpl());
  }
}
