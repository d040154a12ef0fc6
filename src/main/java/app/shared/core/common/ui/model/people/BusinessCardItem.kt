package app.shared.core.common.ui.model.people

/** A person's business card, downloadable as a vCard and as a PDF. */
data class BusinessCardItem(val vCardUrl: String?, val pdfUrl: String?)
