package b.c.a.d.z;

import androidx.annotation.NonNull;

import com.google.android.material.shape.ShapeAppearanceModel;

/** Widgets which can receive shapes should implement this interface. */
public interface n {

  /** Sets the shape appearance model. */
  void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
