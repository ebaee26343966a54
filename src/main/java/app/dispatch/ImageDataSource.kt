package app.dispatch

/** Where a loaded image came from: Coil's data source. */
typealias ImageDataSource = coil.decode.DataSource
