// Stands in for the root mapper that the Android Gradle plugin generates for the app and that DataBindingUtil
// instantiates. The modules' mappers are named by package, so they load when first needed and only once
// their classes are in the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.galsatro");
    addMapper("com.galsatro.mission");
    addMapper("com.galsatro.ch4ux");
    addMapper("com.galsatro.gallery");
  }
}
