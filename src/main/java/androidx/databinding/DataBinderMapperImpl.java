package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by name at class load; it merges the app's mapper, which in
 * turn brings in the base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // This is the only mapper added here; the base adapters' mapper comes in through its
    // dependencies.
    addMapper(new com.lorvovan.welou.DataBinderMapperImpl());
  }
}
