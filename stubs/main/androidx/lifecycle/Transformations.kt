// Stand-in for lifecycle-livedata-ktx 2.2.0 (served only from Google's repository, not Maven
// Central): the LiveData.map extension the app calls, delegating to lifecycle-livedata's
// Transformations.map as the library does.
@file:JvmName("TransformationsKt")

package androidx.lifecycle

inline fun <X, Y> LiveData<X>.map(crossinline transform: (X) -> Y): LiveData<Y> =
    Transformations.map(this) { transform(it) }
