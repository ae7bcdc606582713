-- Rows the jobs need. Run at start after schema.sql; each insert is idempotent (INSERT IGNORE).

-- == master data ==

-- == budget ==

-- == invoices ==

-- == reimbursements and advances ==

-- == docking ==
